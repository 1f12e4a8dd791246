/*
 * Binds the community category endpoint path to its request and response objects; apiURI is static
 * and shared.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityCateApi extends HttpApi {
	public static String apiURI = "/v2/ecapi.community.cat";
	public EcapiCommunityCateRequest request = new EcapiCommunityCateRequest();
	public EcapiCommunityCateResponse response = new EcapiCommunityCateResponse();
}
