package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiMessageOrderListApi extends HttpApi {

    /**
     * Paged logistics messages of the signed-in user, newest first.
     */
    public static String apiURI = "/v2/ecapi.message.order.list";

    public EcapiMessageOrderListRequest request = new EcapiMessageOrderListRequest();
    public EcapiMessageOrderListResponse response = new EcapiMessageOrderListResponse();
}
