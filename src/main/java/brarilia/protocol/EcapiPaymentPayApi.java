package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiPaymentPayApi extends HttpApi {

    /**
     * Pay parameters of an order for the chosen way to pay.
     */
    public static String apiURI = "/v2/ecapi.payment.pay";

    public EcapiPaymentPayRequest request = new EcapiPaymentPayRequest();
    public EcapiPaymentPayResponse response = new EcapiPaymentPayResponse();
}
