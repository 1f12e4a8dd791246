/*
 * Listener an HttpApi calls with itself once its reply has been read.
 */
package foundation.network.wrapper;

public interface HttpApiResponse {
    void OnHttpResponse(HttpApi api);
}
