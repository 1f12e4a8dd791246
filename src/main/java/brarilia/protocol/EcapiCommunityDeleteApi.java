/*
 * Binds fresh delete request and response objects to the static path of the community remove
 * endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityDeleteApi extends HttpApi {
    public EcapiCommunityDeleteRequest request = new EcapiCommunityDeleteRequest();
    public EcapiCommunityDeleteResponse response = new EcapiCommunityDeleteResponse();

    public static String apiURI = "/v2/ecapi.community.remove";
}
