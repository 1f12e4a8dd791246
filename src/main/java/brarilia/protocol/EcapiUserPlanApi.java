/*
 * Pairs the user plan list path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserPlanApi extends HttpApi{

    public static String apiURI = "/v2/ecapi.user.plan.list";

    public EcapiUserPlanRequest request = new EcapiUserPlanRequest();
    public EcapiUserPlanResponse response = new EcapiUserPlanResponse();

}
