/*
 * Empty response type: the delete call exposes no parsed fields.
 */
package brarilia.protocol;

public class EcapiCommunityDeleteResponse{
}
