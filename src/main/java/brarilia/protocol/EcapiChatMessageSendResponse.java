/*
 * Holds no fields, so nothing from the send reply is kept.
 */
package brarilia.protocol;

public class EcapiChatMessageSendResponse {

	public EcapiChatMessageSendResponse() {
	}
}
