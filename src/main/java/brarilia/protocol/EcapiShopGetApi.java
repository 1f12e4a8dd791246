/*
 * Ties the shop route to one request and one response object, both created with the API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopGetApi extends HttpApi {

    /**
     * One shop.
     */
    public static String apiURI = "/v2/ecapi.shop.get";

    public EcapiShopGetRequest request = new EcapiShopGetRequest();
    public EcapiShopGetResponse response = new EcapiShopGetResponse();
}
