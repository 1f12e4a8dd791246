/*
 * Binds fresh hot product list request and response objects to the static path of the actlist
 * endpoint.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiHotProductListApi extends HttpApi {
    public EcapiHotProductListRequest request = new EcapiHotProductListRequest();
    public EcapiHotProductListResponse response = new EcapiHotProductListResponse();
    public static String apiURI = "/v2/ecapi.index.actlist";
}
