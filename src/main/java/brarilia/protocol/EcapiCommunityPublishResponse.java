/*
 * Empty response type with no parsed fields.
 */
package brarilia.protocol;

public class EcapiCommunityPublishResponse {
}
