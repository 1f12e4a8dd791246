package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCashgiftListApi extends HttpApi {

    /**
     * Paged cash gifts of the user with one status.
     */
    public static String apiURI = "/v2/ecapi.cashgift.list";

    public EcapiCashgiftListRequest request = new EcapiCashgiftListRequest();
    public EcapiCashgiftListResponse response = new EcapiCashgiftListResponse();
}
