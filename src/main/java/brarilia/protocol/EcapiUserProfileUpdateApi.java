package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserProfileUpdateApi extends HttpApi {

    /**
     * Changes the signed-in user's own record; the reply is the record as it now stands.
     */
    public static String apiURI = "/v2/ecapi.user.profile.update";

    public EcapiUserProfileUpdateRequest request = new EcapiUserProfileUpdateRequest();
    public EcapiUserProfileGetResponse response = new EcapiUserProfileGetResponse();
}
