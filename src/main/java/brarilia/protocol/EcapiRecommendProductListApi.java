/*
 * Ties the recommended-product route to one request and one response object, both created with the
 * API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRecommendProductListApi extends HttpApi {

    /**
     * Products recommended with a product (and its shop).
     */
    public static String apiURI = "/v2/ecapi.recommend.product.list";

    public EcapiRecommendProductListRequest request = new EcapiRecommendProductListRequest();
    public EcapiRecommendProductListResponse response = new EcapiRecommendProductListResponse();
}
