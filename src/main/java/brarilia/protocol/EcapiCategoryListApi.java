/*
 * Pairs the category list route with a request and a response object, each created with the Api
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCategoryListApi extends HttpApi {

    /**
     * Product categories.
     */
    public static String apiURI = "/v2/ecapi.category.list";

    public EcapiCategoryListRequest request = new EcapiCategoryListRequest();
    public EcapiCategoryListResponse response = new EcapiCategoryListResponse();
}
