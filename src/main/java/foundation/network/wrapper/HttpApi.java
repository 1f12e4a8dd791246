package foundation.network.wrapper;

/**
 * Base of every Ecapi*Api: each subclass adds its static apiURI, a request and a response.
 * The listener is told when the reply has been read.
 */
public class HttpApi {
    public HttpApiResponse httpApiResponse;
}
