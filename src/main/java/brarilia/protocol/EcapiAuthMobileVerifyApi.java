package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthMobileVerifyApi extends HttpApi {

    /**
     * Sends a verification code by SMS to the mobile number; the reply brings nothing else.
     */
    public static String apiURI = "/v2/ecapi.auth.mobile.verify";

    public EcapiAuthMobileVerifyRequest request = new EcapiAuthMobileVerifyRequest();
}
