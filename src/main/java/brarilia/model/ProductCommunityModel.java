/*
 * Loads the posts tied to one product ten per page into the communities list and tracks the paged
 * more flag. getCommunities asks for page 1 and replaces the list, while getCommunitiesMore
 * derives the next page from the list size and appends. Both return at once while any call to this
 * endpoint is still pending, so only one reply at a time updates the shared api field. The
 * listener is notified only after a reply with no error code parses.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiProductCommunityApi;
import brarilia.protocol.SIMPLE_COMMUNITY;

/**
 * 获取商品相关帖子
 * 
 */
public class ProductCommunityModel extends BaseModel {

	/**
	 * Page size, sent as per_page and used to turn the list size into the next page number.
	 */
	private int pagerNum = 10;
	/**
	 * The reference never changes; only its contents are cleared and refilled, so holders of it
	 * see each update.
	 */
	public final ArrayList<SIMPLE_COMMUNITY> communities = new ArrayList<SIMPLE_COMMUNITY>();

	/**
	 * Copied from the paged block of the latest parsed reply.
	 */
	public int more;

	private EcapiProductCommunityApi ecapiProductCommunityApi;

	public ProductCommunityModel(Context context) {
		super(context);
	}

	/**
	 * obtain necessary data;
	 * 
	 * @param httpApiResponse
	 * @param product_id
	 */
	public void getCommunities(HttpApiResponse httpApiResponse, String product_id) {
		// The call is dropped while one to this URI is in flight: leave before replacing the field
		// that the pending reply reads.
		if (this.isSendingMessage(EcapiProductCommunityApi.apiURI)) {
			return;
		}
		ecapiProductCommunityApi = new EcapiProductCommunityApi();
		// product_id is passed through as given; it is not checked for null here.
		ecapiProductCommunityApi.request.product = product_id;
		ecapiProductCommunityApi.request.page = 1;
		ecapiProductCommunityApi.request.per_page = pagerNum;
		ecapiProductCommunityApi.httpApiResponse = httpApiResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// decrypt response data
				jo = decryptData(jo);
				// The base-class callback runs with the decrypted reply before any field here
				// changes.
				ProductCommunityModel.this.callback(this, url, jo, status);
				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						// Parsing comes before the clear, so a JSONException leaves the previous
						// list.
						ecapiProductCommunityApi.response.fromJson(jo);
						communities.clear();
						communities.addAll(ecapiProductCommunityApi.response.communities);
						more = ecapiProductCommunityApi.response.paged.more;
						ecapiProductCommunityApi.httpApiResponse.OnHttpResponse(ecapiProductCommunityApi);

					} else {
						// On a nonzero error code the listener is not called; only
						// NetworkErrorHandler gets the code and description.
						NetworkErrorHandler.handleAppError(mContext, EcapiProductCommunityApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					// A JSONException is printed and the listener is not notified.
					e.printStackTrace();
				}
			}
		};
		// Checked again just before sending; ajax is reached only while no call to this URI is
		// pending.
		if (!this.isSendingMessage(EcapiProductCommunityApi.apiURI)) {
			Map<String, Object> params = new HashMap<String, Object>();
			try {
				// If toJson throws, the empty map is kept and the request is sent without
				// parameters.
				params = Utils.transformJsonToMap(ecapiProductCommunityApi.request.toJson());
			} catch (JSONException e) {

				e.printStackTrace();
			}
			cb.url(EcapiProductCommunityApi.apiURI).type(JSONObject.class).params(params);
			ajax(cb);
		}

	}

	/**
	 * obtain next page of data;
	 * 
	 * @param businessResponse
	 * @param product_id
	 */
	public void getCommunitiesMore(HttpApiResponse businessResponse, String product_id) {
		// Returns before the field is replaced, so a pending reply still reads its own api object.
		if (this.isSendingMessage(EcapiProductCommunityApi.apiURI)) {
			return;
		}
		ecapiProductCommunityApi = new EcapiProductCommunityApi();
		ecapiProductCommunityApi.request.product = product_id;
		// Next page from the loaded count: 20 items give 20 / 10 + 1 = 3, 15 items give 2, and an
		// empty list gives page 1.
		ecapiProductCommunityApi.request.page = communities.size() / pagerNum + 1;
		ecapiProductCommunityApi.request.per_page = pagerNum;
		ecapiProductCommunityApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// decrypt response data
				jo = decryptData(jo);
				ProductCommunityModel.this.callback(this, url, jo, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						ecapiProductCommunityApi.response.fromJson(jo);
						// Appends to the existing list; getCommunities is the only path that
						// clears it.
						communities.addAll(ecapiProductCommunityApi.response.communities);
						more = ecapiProductCommunityApi.response.paged.more;
						ecapiProductCommunityApi.httpApiResponse.OnHttpResponse(ecapiProductCommunityApi);

					} else {
						// As on the first page, an error reaches only NetworkErrorHandler and
						// leaves the listener uncalled.
						NetworkErrorHandler.handleAppError(mContext, EcapiProductCommunityApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};
		// The request is built and sent only while no call to this URI is pending.
		if (!this.isSendingMessage(EcapiProductCommunityApi.apiURI)) {
			if (!this.isSendingMessage(EcapiProductCommunityApi.apiURI)) {
				Map<String, Object> params = new HashMap<String, Object>();
				try {
					params = Utils.transformJsonToMap(ecapiProductCommunityApi.request.toJson());
				} catch (JSONException e) {

					e.printStackTrace();
				}
				cb.url(EcapiProductCommunityApi.apiURI).type(JSONObject.class).params(params);
				ajax(cb);
			}
		}

	}
}
