/*
 * Pairs the user gallery save path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserGallerySaveApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.user.gallery.save";

    public EcapiUserGallerySaveRequest request = new EcapiUserGallerySaveRequest();
    public EcapiUserGallerySaveResponse response = new EcapiUserGallerySaveResponse();
}
