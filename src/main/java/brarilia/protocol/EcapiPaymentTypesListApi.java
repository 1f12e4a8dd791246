package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiPaymentTypesListApi extends HttpApi {

    /**
     * The ways to pay that the server offers.
     */
    public static String apiURI = "/v2/ecapi.payment.types.list";

    public EcapiPaymentTypesListRequest request = new EcapiPaymentTypesListRequest();
    public EcapiPaymentTypesListResponse response = new EcapiPaymentTypesListResponse();
}
