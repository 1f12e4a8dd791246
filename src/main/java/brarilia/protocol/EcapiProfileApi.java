/*
 * Binds fresh profile request and response objects to the static path of the user get endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProfileApi extends HttpApi {
    public EcapiProfileRequest request = new EcapiProfileRequest();
    public EcapiProfileResponse response = new EcapiProfileResponse();
    public static String apiURI = "/v2/ecapi.user.get";
}
