/*
 * Ties the liked-products route to one request and one response object, both created with the API
 * object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductLikedListApi extends HttpApi {

    /**
     * Paged products the user has liked (the favourites).
     */
    public static String apiURI = "/v2/ecapi.product.liked.list";

    public EcapiProductLikedListRequest request = new EcapiProductLikedListRequest();
    public EcapiProductLikedListResponse response = new EcapiProductLikedListResponse();
}
