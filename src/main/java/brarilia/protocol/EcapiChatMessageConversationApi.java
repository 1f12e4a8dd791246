/*
 * Binds the user message endpoint to a request carrying user_id and after, and to a response that
 * collects CHAT_MESSAGE entries.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiChatMessageConversationApi extends HttpApi {
	public static String apiURI = "/v2/ecapi.user.message";
	public EcapiChatMessageConversationRequest request = new EcapiChatMessageConversationRequest();
	public EcapiChatMessageConversationResponse response = new EcapiChatMessageConversationResponse();
}
