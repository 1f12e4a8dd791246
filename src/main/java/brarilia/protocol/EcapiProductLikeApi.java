package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductLikeApi extends HttpApi {

    /**
     * Adds a product to the user's favourites; the reply holds the product.
     */
    public static String apiURI = "/v2/ecapi.product.like";

    public EcapiProductLikeRequest request = new EcapiProductLikeRequest();
    public EcapiProductLikeResponse response = new EcapiProductLikeResponse();
}
