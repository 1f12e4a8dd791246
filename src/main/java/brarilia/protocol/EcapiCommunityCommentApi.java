/*
 * Binds fresh comment request and response objects to the static path of the addComment endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityCommentApi extends HttpApi {
    public EcapiCommunityCommentRequest request = new EcapiCommunityCommentRequest();
    public EcapiCommunityCommentResponse response = new EcapiCommunityCommentResponse();
    public static String apiURI = "/v2/ecapi.community.addComment";
}
