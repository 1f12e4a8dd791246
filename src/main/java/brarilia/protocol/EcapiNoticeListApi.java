/*
 * Pairs the notice list route with a paging request and a response holding NOTICE items and paging
 * info.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiNoticeListApi extends HttpApi {

    /**
     * Paged shop notices, newest first.
     */
    public static String apiURI = "/v2/ecapi.notice.list";

    public EcapiNoticeListRequest request = new EcapiNoticeListRequest();
    public EcapiNoticeListResponse response = new EcapiNoticeListResponse();
}
