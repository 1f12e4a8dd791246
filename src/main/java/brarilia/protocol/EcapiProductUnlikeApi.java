package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductUnlikeApi extends HttpApi {

    /**
     * Takes a product out of the user's favourites; the reply holds the product.
     */
    public static String apiURI = "/v2/ecapi.product.unlike";

    public EcapiProductUnlikeRequest request = new EcapiProductUnlikeRequest();
    public EcapiProductUnlikeResponse response = new EcapiProductUnlikeResponse();
}
