/*
 * Binds the community category list endpoint to a request holding cat_id and paging values, and to
 * its response object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCommunityCateListApi extends HttpApi {
	public static String apiURI = "/v2/ecapi.community.catlist";
	public EcapiCommunityCateListRequest request = new EcapiCommunityCateListRequest();
	public EcapiCommunityCateListResponse response = new EcapiCommunityCateListResponse();
}
