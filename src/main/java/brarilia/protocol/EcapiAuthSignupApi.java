package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthSignupApi extends HttpApi {

    /**
     * Registers by mobile number and SMS code, or by user name and email; the reply signs the new
     * user in, as sign-in's does.
     */
    public static String apiURI = "/v2/ecapi.auth.signup";

    public EcapiAuthSignupRequest request = new EcapiAuthSignupRequest();
    public EcapiAuthSigninResponse response = new EcapiAuthSigninResponse();
}
