/*
 * Pairs the withdrawal list path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiWithdrawListApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.withdraw.list";

    public EcapiWithdrawListRequest request = new EcapiWithdrawListRequest();
    public EcapiWithdrawListResponse response = new EcapiWithdrawListResponse();
}
