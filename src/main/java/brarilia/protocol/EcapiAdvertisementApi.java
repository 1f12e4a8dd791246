/*
 * Binds the ad endpoint path to one request and one response object per instance; apiURI is static
 * and shared by all instances.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAdvertisementApi extends HttpApi {
	// 接口api协议
	public static String apiURI = "/v2/ecapi.index.ad";
	// 请求参数
	public EcapiAdvertisementRequest request = new EcapiAdvertisementRequest();
	// 响应参数
	public EcapiAdvertisementResponse response = new EcapiAdvertisementResponse();
}
