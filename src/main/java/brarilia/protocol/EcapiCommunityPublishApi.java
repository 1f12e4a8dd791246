/*
 * Binds fresh publish request and response objects, and holds two static endpoint paths, add and
 * update, that use the same request and response types.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityPublishApi extends HttpApi {
    public EcapiCommunityPublishRequest request = new EcapiCommunityPublishRequest();
    public EcapiCommunityPublishResponse response = new EcapiCommunityPublishResponse();
    public static String apiURI = "/v2/ecapi.community.add";
    public static String updateApiURI = "/v2/ecapi.community.update";
}
