package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopListApi extends HttpApi {

    /**
     * Paged shops matching a keyword, sorted by sort_key and sort_value.
     */
    public static String apiURI = "/v2/ecapi.shop.list";

    public EcapiShopListRequest request = new EcapiShopListRequest();
    public EcapiShopListResponse response = new EcapiShopListResponse();
}
