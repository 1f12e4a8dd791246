/*
 * Ties the product-search route to one request and one response object, both created with the API
 * object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiSearchProductListApi extends HttpApi {

    /**
     * Paged products matching a keyword.
     */
    public static String apiURI = "/v2/ecapi.search.product.list";

    public EcapiSearchProductListRequest request = new EcapiSearchProductListRequest();
    public EcapiSearchProductListResponse response = new EcapiSearchProductListResponse();
}
