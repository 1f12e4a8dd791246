/*
 * Ties the profile route to one request and one response object, both created with the API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserProfileGetApi extends HttpApi {

    /**
     * The signed-in user's own record.
     */
    public static String apiURI = "/v2/ecapi.user.profile.get";

    public EcapiUserProfileGetRequest request = new EcapiUserProfileGetRequest();
    public EcapiUserProfileGetResponse response = new EcapiUserProfileGetResponse();
}
