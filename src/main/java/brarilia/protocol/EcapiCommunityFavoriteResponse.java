/*
 * Plain holder for a success flag and an error message.
 */
package brarilia.protocol;

public class EcapiCommunityFavoriteResponse {
    public boolean isSuccess;
    public String errorMsg;
}
