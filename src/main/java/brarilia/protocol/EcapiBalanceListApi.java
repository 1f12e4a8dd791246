/*
 * Binds the balance list endpoint to a paging request and to a response that collects BALANCE
 * entries.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiBalanceListApi extends HttpApi {
	public static String apiURI = "/v2/ecapi.balance.list";
	// 请求参数
	public EcapiBalanceListRequest request = new EcapiBalanceListRequest();
	// 响应参数
	public EcapiBalanceListResponse response = new EcapiBalanceListResponse();
}
