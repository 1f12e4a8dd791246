/*
 * Binds fresh favorite request and response objects to the static path of the addFavorite
 * endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityFavoriteApi extends HttpApi {
    public EcapiCommunityFavoriteRequest request = new EcapiCommunityFavoriteRequest();
    public EcapiCommunityFavoriteResponse response = new EcapiCommunityFavoriteResponse();
    public static String apiURI = "/v2/ecapi.community.addFavorite";
}
