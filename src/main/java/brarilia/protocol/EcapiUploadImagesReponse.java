/*
 * Empty response type for the image upload call; it declares no fields.
 */
package brarilia.protocol;

public class EcapiUploadImagesReponse
{
}
