/*
 * Binds the message send endpoint to a request holding the outgoing message and to a response
 * object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiChatMessageSendApi extends HttpApi {
	public static String apiURI = "/v2/ecapi.user.message.send";
	// 请求参数
	public EcapiChatMessageSendRequest request = new EcapiChatMessageSendRequest();
	// 响应参数
	public EcapiChatMessageSendResponse response = new EcapiChatMessageSendResponse();
}
