/*
 * Pairs the withdrawal submit path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiWithdrawApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.withdraw.submit";

    public EcapiWithdrawRequest request = new EcapiWithdrawRequest();
    public EcapiWithdrawResponse response = new EcapiWithdrawResponse();
}
