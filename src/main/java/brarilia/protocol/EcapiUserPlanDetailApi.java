/*
 * Pairs the user plan detail path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserPlanDetailApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.user.plan.detail";

    public EcapiUserPlanDetailRequest request = new EcapiUserPlanDetailRequest();
    public EcapiUserPlanDetailResponse response = new EcapiUserPlanDetailResponse();
}
