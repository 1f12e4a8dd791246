/*
 * Ties the product-review route to one request and one response object, both created with the API
 * object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiReviewProductListApi extends HttpApi {

    /**
     * Paged reviews of a product with one grade.
     */
    public static String apiURI = "/v2/ecapi.review.product.list";

    public EcapiReviewProductListRequest request = new EcapiReviewProductListRequest();
    public EcapiReviewProductListResponse response = new EcapiReviewProductListResponse();
}
