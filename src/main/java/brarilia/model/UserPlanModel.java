/*
 * Loads the user's plan list in pages of ten through EcapiUserPlanApi and keeps the combined
 * result in plans. getPlans asks for page 1 and replaces the list. getPlansMore works out the next
 * page from the list size and appends to it. Both put a new request object in the shared
 * ecapiUserPlanApi field, which their reply callbacks read later. Both do nothing while a request
 * to the same URI is pending. A zero error code passes the API object to the caller's listener;
 * any other code goes only to NetworkErrorHandler.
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

import brarilia.protocol.EcapiUserPlanApi;
import brarilia.protocol.PLAN;

public class UserPlanModel extends BaseModel {

	private EcapiUserPlanApi ecapiUserPlanApi;
	public ArrayList<PLAN> plans = new ArrayList<PLAN>();
	/**
	 * Copied from paged.more of the latest successful reply of either method; it is left unchanged
	 * when a reply fails or cannot be parsed.
	 */
	public int more;

	/**
	 * Sent as per_page, and also the divisor that getPlansMore uses to turn the current list
	 * length into a page number.
	 */
	private int pagerNum = 10;

	public UserPlanModel(Context context) {
		super(context);
	}

	public void getPlans(HttpApiResponse httpApiResponse) {
		// The call is dropped while one to this URI is in flight: leave before replacing the
		// field that the pending reply reads.
		if (isSendingMessage(EcapiUserPlanApi.apiURI)) {
			return;
		}
		ecapiUserPlanApi = new EcapiUserPlanApi();

		ecapiUserPlanApi.request.page = 1;
		ecapiUserPlanApi.request.per_page = pagerNum;

		ecapiUserPlanApi.httpApiResponse = httpApiResponse;

		// The callback reads the ecapiUserPlanApi field when the reply arrives; a later call made
		// while this one is in flight leaves before replacing it.
		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				JSONObject object = decryptData(jo);
				UserPlanModel.this.callback(this, url, object, status);
				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						// Parsing runs before clear(), so a JSONException here keeps the previous
						// plans and skips the listener.
						ecapiUserPlanApi.response.fromJson(object);
						plans.clear();
						plans.addAll(ecapiUserPlanApi.response.plans);
						more = ecapiUserPlanApi.response.paged.more;
						ecapiUserPlanApi.httpApiResponse.OnHttpResponse(ecapiUserPlanApi);
					} else {
						// On a non-zero code only this handler runs; the listener given to
						// getPlans gets no call.
						NetworkErrorHandler.handleAppError(mContext,
								EcapiUserPlanApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// if something wrong while parsing the data would goes in
					// here
				}
			}
		};

		if (!isSendingMessage(EcapiUserPlanApi.apiURI)) {

			Map<String, Object> params = new HashMap<String, Object>();
			try {
				// If toJson throws, the empty map from the line above stays in place and the
				// request is sent without parameters.
				params = Utils.transformJsonToMap(ecapiUserPlanApi.request
						.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			cb.url(EcapiUserPlanApi.apiURI).type(JSONObject.class)
					.params(params);

			ajax(cb);
		}
	}

	public void getPlansMore(HttpApiResponse businessResponse) {
		if (isSendingMessage(EcapiUserPlanApi.apiURI)) {
			return;
		}
		ecapiUserPlanApi = new EcapiUserPlanApi();

		// Integer division of the count held: with 20 plans, 20 / 10 + 1 requests page 3.
		ecapiUserPlanApi.request.page = plans.size() / pagerNum + 1;
		ecapiUserPlanApi.request.per_page = pagerNum;

		ecapiUserPlanApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				JSONObject object = decryptData(jo);
				UserPlanModel.this.callback(this, url, object, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						ecapiUserPlanApi.response.fromJson(object);
						// No clear() here, so plans keeps every page loaded since the last
						// getPlans, in the order the replies arrived.
						plans.addAll(ecapiUserPlanApi.response.plans);
						more = ecapiUserPlanApi.response.paged.more;
						ecapiUserPlanApi.httpApiResponse.OnHttpResponse(ecapiUserPlanApi);
					} else {
						NetworkErrorHandler.handleAppError(mContext,
								EcapiUserPlanApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// if something wrong while parsing the data would goes in
					// here
				}
			}
		};

		if (!isSendingMessage(EcapiUserPlanApi.apiURI)
				&& !isSendingMessage(EcapiUserPlanApi.apiURI)) {
			Map<String, Object> params = new HashMap<String, Object>();
			try {
				params = Utils.transformJsonToMap(ecapiUserPlanApi.request
						.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			cb.url(EcapiUserPlanApi.apiURI).type(JSONObject.class)
					.params(params);
			ajax(cb);
		}
	}
}
