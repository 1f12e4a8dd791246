/*
 * Binds the balance amount endpoint to its request and response objects; apiURI is static and
 * shared.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAmountApi extends HttpApi {
	public static String apiURI = "/v2/ecapi.balance.get/";
	// 请求参数
	public EcapiAmountRequest request = new EcapiAmountRequest();
	// 响应参数
	public EcapiAmountResponse response = new EcapiAmountResponse();
}
