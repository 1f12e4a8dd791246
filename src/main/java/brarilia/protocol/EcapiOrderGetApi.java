/*
 * Pairs the single order route with a request naming the order id and a response holding the
 * parsed ORDER.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiOrderGetApi extends HttpApi {

    /**
     * One order of the signed-in user.
     */
    public static String apiURI = "/v2/ecapi.order.get";

    public EcapiOrderGetRequest request = new EcapiOrderGetRequest();
    public EcapiOrderGetResponse response = new EcapiOrderGetResponse();
}
