/*
 * Ties the recommended-brand route to one request and one response object, both created with the
 * API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRecommendBrandListApi extends HttpApi {

    /**
     * Recommended brands.
     */
    public static String apiURI = "/v2/ecapi.recommend.brand.list";

    public EcapiRecommendBrandListRequest request = new EcapiRecommendBrandListRequest();
    public EcapiRecommendBrandListResponse response = new EcapiRecommendBrandListResponse();
}
