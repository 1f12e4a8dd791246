/*
 * Binds fresh request and response objects to the static path of the myList endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiMineCommunityListApi extends HttpApi {
    public EcapiMineCommunityListRequest request = new EcapiMineCommunityListRequest();
    public EcapiMineCommunityListResponse response = new EcapiMineCommunityListResponse();

    public static String apiURI = "/v2/ecapi.community.myList";
}
