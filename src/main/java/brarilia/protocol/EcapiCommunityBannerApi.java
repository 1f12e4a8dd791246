/*
 * Binds the community banner endpoint path to its request and response objects; apiURI is static
 * and shared.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityBannerApi extends HttpApi {
	// 接口api协议
	public static String apiURI = "/v2/ecapi.community.banner";
	// 请求参数
	public EcapiCommunityBannerRequest request = new EcapiCommunityBannerRequest();
	// 响应参数
	public EcapiCommunityBannerResponse response = new EcapiCommunityBannerResponse();
}
