package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAddressListApi extends HttpApi {

    /**
     * The signed-in user's delivery addresses, the default one first.
     */
    public static String apiURI = "/v2/ecapi.address.list";

    public EcapiAddressListRequest request = new EcapiAddressListRequest();
    public EcapiAddressListResponse response = new EcapiAddressListResponse();
}
