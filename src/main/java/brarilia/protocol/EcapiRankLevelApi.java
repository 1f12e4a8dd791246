/*
 * Binds fresh level request and response objects to the static path of the user level get
 * endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRankLevelApi extends HttpApi {
    public EcapiRankLevelRequest request = new EcapiRankLevelRequest();
    public EcapiRankLevelResponse response = new EcapiRankLevelResponse();
    public static String apiURI = "/v2/ecapi.user.level.get";
}
