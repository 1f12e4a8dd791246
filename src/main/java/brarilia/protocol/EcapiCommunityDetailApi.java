/*
 * Binds fresh detail request and response objects to the static path of the community get
 * endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityDetailApi extends HttpApi {
    public EcapiCommunityDetailRequest request = new EcapiCommunityDetailRequest();
    public EcapiCommunityDetailResponse response = new EcapiCommunityDetailResponse();
    public static String apiURI = "/v2/ecapi.community.get";
}
