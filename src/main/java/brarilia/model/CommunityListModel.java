/*
 * Loads the community list ten items per page into the public communities list and records the
 * paged more flag. obtain asks for page 1 and replaces the list, while obtainMore works out the
 * next page from the current list size and appends to it. Each reply is decrypted and handed to
 * the base-class callback. If it carries no error code, it is parsed into that request's own api
 * object and copied into the model, and then the caller's HttpApiResponse is notified.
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
import brarilia.protocol.EcapiCommunityListApi;

public class CommunityListModel extends BaseModel {

	public int more;
	public ArrayList<COMMUNITY> communities = new ArrayList<COMMUNITY>();

	private EcapiCommunityListApi ecapiCommunityListApi;
	/**
	 * Page size, sent as per_page and also used by obtainMore to turn the list size into a page
	 * number, so changing it changes both together.
	 */
	private int pagerNum = 10;

	public CommunityListModel(Context context) {
		super(context);
	}

	/**
	 * obtain necessary data;
	 * 
	 * @param businessResponse
	 */
	public void obtain(HttpApiResponse businessResponse) {
		// A fresh api object is made on each call, so no parsed data from an earlier request is
		// carried into this one. The callback keeps its own, so a later call does not redirect it.
		final EcapiCommunityListApi api = ecapiCommunityListApi = new EcapiCommunityListApi();
		ecapiCommunityListApi.request.page = 1;
		ecapiCommunityListApi.request.per_page = pagerNum;
		ecapiCommunityListApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// decrypt response data
				jo = decryptData(jo);
				// The base-class callback sees the decrypted object before any field of this model
				// is touched.
				CommunityListModel.this.callback(this, url, jo, status);

				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						api.response.fromJson(jo);
						// The list is cleared only after fromJson returns. A JSONException
						// therefore keeps the previous list; the listener is still called.
						communities.clear();
						communities.addAll(api.response.communities);

						// more is copied only from a reply that parsed; a server error or
						// JSONException leaves the previous value.
						more = api.response.paged.more;
						api.httpApiResponse.OnHttpResponse(api);

					} else {
						// On a nonzero error code the listener runs first and the code and
						// description then go to NetworkErrorHandler; the list and more stay as
						// they were.
						api.httpApiResponse.OnHttpResponse(api);
						NetworkErrorHandler.handleAppError(mContext, EcapiCommunityListApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {

					e.printStackTrace();
					api.httpApiResponse.OnHttpResponse(api);
				}
			}
		};
		// If toJson throws, the empty map is kept and the request is still sent, with no
		// parameters.
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params = Utils.transformJsonToMap(ecapiCommunityListApi.request.toJson());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		cb.url(EcapiCommunityListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}

	/**
	 * obtain next page of data;
	 * 
	 * @param businessResponse
	 */
	public void obtainMore(HttpApiResponse businessResponse) {
		// Same fresh-object pattern as obtain, so this callback also holds its own api object.
		final EcapiCommunityListApi api = ecapiCommunityListApi = new EcapiCommunityListApi();
		// The page comes from what is loaded: 20 items give 20 / 10 + 1 = 3, 25 items also give 3,
		// and an empty list gives page 1.
		ecapiCommunityListApi.request.page = communities.size() / pagerNum + 1;
		ecapiCommunityListApi.request.per_page = pagerNum;
		ecapiCommunityListApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// decrypt response data
				jo = decryptData(jo);

				CommunityListModel.this.callback(this, url, jo, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						api.response.fromJson(jo);
						// Appends without clearing, so the list grows page by page until obtain
						// replaces it.
						communities.addAll(api.response.communities);
						more = api.response.paged.more;
						api.httpApiResponse.OnHttpResponse(api);

					} else {
						api.httpApiResponse.OnHttpResponse(api);
						NetworkErrorHandler.handleAppError(mContext, EcapiCommunityListApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {

					e.printStackTrace();
					// Unlike the first-page path, a JSONException here leaves the list untouched
					// without any clear, and the listener is still called.
					api.httpApiResponse.OnHttpResponse(api);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params = Utils.transformJsonToMap(ecapiCommunityListApi.request.toJson());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		cb.url(EcapiCommunityListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
