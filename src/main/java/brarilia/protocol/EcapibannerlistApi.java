/*
 * Ties the banner route to one request and one response object, both created with the API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapibannerlistApi extends HttpApi {

    /**
     * Paged banners of the home page.
     */
    public static String apiURI = "/v2/ecapi.banner.list";

    public EcapibannerlistRequest request = new EcapibannerlistRequest();
    public EcapibannerlistResponse response = new EcapibannerlistResponse();
}
