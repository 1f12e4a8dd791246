/*
 * Binds a reward pay request to the static reward pay path, and holds its reply in an
 * EcapiPaymentPayResponse.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRewardPayApi extends HttpApi {
    public EcapiRewardPayRequest request = new EcapiRewardPayRequest();
    public EcapiPaymentPayResponse response = new EcapiPaymentPayResponse();
    public static String apiURI = "/v2/ecapi.payment.reward.pay";
}
