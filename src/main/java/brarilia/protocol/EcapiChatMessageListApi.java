/*
 * Binds the message detail endpoint to a request naming to_user and from_user, and to a response
 * listing CHAT_MESSAGE items.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiChatMessageListApi extends HttpApi {
	public static String apiURI = "/v2/ecapi.user.message.detail";
	// 请求参数
	public EcapiChatMessageListRequest request = new EcapiChatMessageListRequest();
	// 响应参数
	public EcapiChatMessageListResponse response = new EcapiChatMessageListResponse();
}
