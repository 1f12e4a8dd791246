/*
 * Pairs the user gallery lookup path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserGalleryApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.user.gallery.get";

    public EcapiUserGalleryRequest request = new EcapiUserGalleryRequest();
    public EcapiUserGalleryResponse response = new EcapiUserGalleryResponse();
}
