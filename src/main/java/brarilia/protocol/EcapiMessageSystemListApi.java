/*
 * Pairs the system message list route with a paging request and a response holding the page's
 * SYSTEM_MESSAGE items and paging info.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiMessageSystemListApi extends HttpApi {

    /**
     * Paged system messages, newest first.
     */
    public static String apiURI = "/v2/ecapi.message.system.list";

    public EcapiMessageSystemListRequest request = new EcapiMessageSystemListRequest();
    public EcapiMessageSystemListResponse response = new EcapiMessageSystemListResponse();
}
