package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthPasswordResetApi extends HttpApi {

    /**
     * By mobile: sets the new password once the SMS code matches. By email: mails the way to
     * reset it. The reply brings nothing else.
     */
    public static String apiURI = "/v2/ecapi.auth.password.reset";

    public EcapiAuthPasswordResetRequest request = new EcapiAuthPasswordResetRequest();
}
