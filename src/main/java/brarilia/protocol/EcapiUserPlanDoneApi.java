/*
 * Pairs the plan completion path with one request and one response object, created per API
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserPlanDoneApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.user.plan.done";

    public EcapiUserPlanDoneRequest request = new EcapiUserPlanDoneRequest();
    public EcapiUserPlanDoneResponse response = new EcapiUserPlanDoneResponse();
}
