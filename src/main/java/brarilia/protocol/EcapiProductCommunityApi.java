/*
 * Binds fresh request and response objects to the static path of the product community endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductCommunityApi extends HttpApi {
    public EcapiProductCommunityRequest request = new EcapiProductCommunityRequest();
    public EcapiProductCommunityResponse response = new EcapiProductCommunityResponse();
    public static String apiURI = "/v2/ecapi.product.community";

}
