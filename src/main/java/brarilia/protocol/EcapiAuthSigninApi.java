package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthSigninApi extends HttpApi {

    /**
     * Signs in with username and password; the reply brings the token and the user.
     */
    public static String apiURI = "/v2/ecapi.auth.signin";

    public EcapiAuthSigninRequest request = new EcapiAuthSigninRequest();
    public EcapiAuthSigninResponse response = new EcapiAuthSigninResponse();
}
