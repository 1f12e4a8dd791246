/*
 * Ties the product-list route to one request and one response object, both created with the API
 * object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductListApi extends HttpApi {

    /**
     * Paged products, sorted by sort_key and sort_value.
     */
    public static String apiURI = "/v2/ecapi.product.list";

    public EcapiProductListRequest request = new EcapiProductListRequest();
    public EcapiProductListResponse response = new EcapiProductListResponse();
}
