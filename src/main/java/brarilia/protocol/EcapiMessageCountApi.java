/*
 * Pairs the unread message count route with a request naming the message type and a response
 * holding the count.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiMessageCountApi extends HttpApi {

    /**
     * Number of unread messages of one ENUM_MESSAGE_TYPE.
     */
    public static String apiURI = "/v2/ecapi.message.count";

    public EcapiMessageCountRequest request = new EcapiMessageCountRequest();
    public EcapiMessageCountResponse response = new EcapiMessageCountResponse();
}
