/*
 * Loads the mine-community list ten items per page into the public communities list and records
 * the paged more flag. obtain asks for page 1 and replaces the list; obtainMore derives the next
 * page from the current list size and appends. Each call puts a fresh api object in the field and
 * sends its request. The callback decrypts the reply, gives it to the base-class callback, parses
 * it and notifies the caller's listener. A server error also goes to NetworkErrorHandler.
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

import brarilia.protocol.COMMUNITY;
import brarilia.protocol.EcapiMineCommunityListApi;

public class MineCommunityListModel extends BaseModel {

	public int more;
	public ArrayList<COMMUNITY> communities = new ArrayList<COMMUNITY>();

	private EcapiMineCommunityListApi ecapiMineCommunityListApi;
	/**
	 * Page size, sent as per_page and used by obtainMore to turn the list size into a page number.
	 */
	private int pagerNum = 10;

	public MineCommunityListModel(Context context) {
		super(context);
	}

	/**
	 * obtain necessary data;
	 * 
	 * @param businessResponse
	 */
	public void obtain(HttpApiResponse businessResponse) {
		ecapiMineCommunityListApi = new EcapiMineCommunityListApi();
		ecapiMineCommunityListApi.request.page = 1;
		ecapiMineCommunityListApi.request.per_page = pagerNum;
		ecapiMineCommunityListApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// decrypt response data
				jo = decryptData(jo);
				MineCommunityListModel.this.callback(this, url, jo, status);

				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						// The callback reads the field rather than a local copy, so it uses
						// whichever api object the field holds when the reply arrives.
						ecapiMineCommunityListApi.response.fromJson(jo);
						// The clear comes after parsing, so a JSONException keeps the old list.
						communities.clear();
						communities.addAll(ecapiMineCommunityListApi.response.communities);

						more = ecapiMineCommunityListApi.response.paged.more;
						ecapiMineCommunityListApi.httpApiResponse.OnHttpResponse(ecapiMineCommunityListApi);

					} else {
						// On a nonzero error code the listener runs first, then
						// NetworkErrorHandler; the list and more keep their old values.
						ecapiMineCommunityListApi.httpApiResponse.OnHttpResponse(ecapiMineCommunityListApi);
						NetworkErrorHandler.handleAppError(mContext, EcapiMineCommunityListApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {

					// A JSONException here is only printed: the listener is not notified.
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// If toJson throws, the empty map is kept and the request still goes out without
			// parameters.
			params = Utils.transformJsonToMap(ecapiMineCommunityListApi.request.toJson());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		cb.url(EcapiMineCommunityListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}

	/**
	 * obtain next page of data;
	 * 
	 * @param businessResponse
	 */
	public void obtainMore(HttpApiResponse businessResponse) {
		ecapiMineCommunityListApi = new EcapiMineCommunityListApi();
		// The next page comes from the loaded count: 30 items give 30 / 10 + 1 = 4, 35 items also
		// give 4, and an empty list gives page 1.
		ecapiMineCommunityListApi.request.page = communities.size() / pagerNum + 1;
		ecapiMineCommunityListApi.request.per_page = pagerNum;
		ecapiMineCommunityListApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// decrypt response data
				jo = decryptData(jo);

				MineCommunityListModel.this.callback(this, url, jo, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						ecapiMineCommunityListApi.response.fromJson(jo);
						// Appends without clearing, so the list grows until obtain replaces it.
						communities.addAll(ecapiMineCommunityListApi.response.communities);
						// more is updated only on a parsed reply.
						more = ecapiMineCommunityListApi.response.paged.more;
						ecapiMineCommunityListApi.httpApiResponse.OnHttpResponse(ecapiMineCommunityListApi);

					} else {
						ecapiMineCommunityListApi.httpApiResponse.OnHttpResponse(ecapiMineCommunityListApi);
						NetworkErrorHandler.handleAppError(mContext, EcapiMineCommunityListApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {

					// As in obtain, a JSONException leaves the list unchanged and skips the
					// listener.
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params = Utils.transformJsonToMap(ecapiMineCommunityListApi.request.toJson());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		cb.url(EcapiMineCommunityListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
