/*
 * Pairs the theme detail endpoint path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiThemeSkinDetailApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.theme.detail";

    public EcapiThemeSkinDetailRequest request = new EcapiThemeSkinDetailRequest();
    public EcapiThemeSkinDetailResponse response = new EcapiThemeSkinDetailResponse();
}
