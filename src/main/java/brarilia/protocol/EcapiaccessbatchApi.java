package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiaccessbatchApi extends HttpApi {

    /**
     * Several requests in one: each BATCH_REQUEST names a route, each answer carries that route's reply as text.
     */
    public static String apiURI = "/v2/ecapi.access.batch";

    public EcapiaccessbatchRequest request = new EcapiaccessbatchRequest();
    public EcapiaccessbatchResponse response = new EcapiaccessbatchResponse();
}
