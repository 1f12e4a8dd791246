/*
 * Holds the photo values for an image upload request and has no JSON conversion method.
 */
package brarilia.protocol;

import java.io.Serializable;

public class EcapiUploadImagesRequest implements Serializable
{
    public String[] photo;
}
