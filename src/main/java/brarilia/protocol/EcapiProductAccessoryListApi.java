/*
 * Ties the accessory-list route to one request and one response object, both created with the API
 * object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductAccessoryListApi extends HttpApi {

    /**
     * Products that go with a product.
     */
    public static String apiURI = "/v2/ecapi.product.accessory.list";

    public EcapiProductAccessoryListRequest request = new EcapiProductAccessoryListRequest();
    public EcapiProductAccessoryListResponse response = new EcapiProductAccessoryListResponse();
}
