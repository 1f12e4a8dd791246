package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductGetApi extends HttpApi {

    /**
     * One product with its photos, properties and stock.
     */
    public static String apiURI = "/v2/ecapi.product.get";

    public EcapiProductGetRequest request = new EcapiProductGetRequest();
    public EcapiProductGetResponse response = new EcapiProductGetResponse();
}
