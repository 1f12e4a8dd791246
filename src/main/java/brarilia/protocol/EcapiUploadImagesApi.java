/*
 * Holds only the community image upload endpoint path and declares no request or response fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUploadImagesApi extends HttpApi
{
    public static String apiURI = "ecapi.community.images";
}
