/*
 * Binds fresh theme reward request and response objects to the static path of the theme reward
 * endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiThemeRewardApi extends HttpApi {
    public EcapiThemeRewardRequest request = new EcapiThemeRewardRequest();
    public EcapiThemeRewardResponse response = new EcapiThemeRewardResponse();
    public static String apiURI = "/v2/ecapi.theme.reward";
}
