package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiOrderListApi extends HttpApi {

    /**
     * Paged orders of the signed-in user with one status.
     */
    public static String apiURI = "/v2/ecapi.order.list";

    public EcapiOrderListRequest request = new EcapiOrderListRequest();
    public EcapiOrderListResponse response = new EcapiOrderListResponse();
}
