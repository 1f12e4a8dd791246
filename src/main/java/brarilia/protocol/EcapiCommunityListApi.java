/*
 * Binds fresh community list request and response objects to the static path of the list endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityListApi extends HttpApi {
    public EcapiCommunityListRequest request = new EcapiCommunityListRequest();
    public EcapiCommunityListResponse response = new EcapiCommunityListResponse();
    public static String apiURI = "/v2/ecapi.community.list";
}
