/*
 * Empty response type for the gallery save call; it parses nothing.
 */
package brarilia.protocol;

public class EcapiUserGallerySaveResponse {
}
