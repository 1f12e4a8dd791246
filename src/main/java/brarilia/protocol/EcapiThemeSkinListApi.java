/*
 * Pairs the theme list endpoint path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiThemeSkinListApi extends HttpApi{

    public static String apiURI = "/v2/ecapi.theme.themelist";

    public EcapiThemeSkinListRequest request = new EcapiThemeSkinListRequest();
    public EcapiThemeSkinListResponse response = new EcapiThemeSkinListResponse();
}
