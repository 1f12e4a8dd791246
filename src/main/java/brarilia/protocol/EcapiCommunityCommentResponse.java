/*
 * Plain holder for a success flag and an error message.
 */
package brarilia.protocol;

public class EcapiCommunityCommentResponse {
    public boolean isSuccess;
    public String errMsg;
}
