/*
 * Loads the user's withdrawal records in pages of ten through EcapiWithdrawListApi and keeps them
 * in withdraws. getWithdraws asks for page 1 and replaces the list. getWithdrawsMore works out the
 * next page from the list size and appends the reply. Both store a fresh request object in the
 * shared ecapiWithdrawListApi field, which the reply callback reads when the response arrives.
 * Each returns at once while a request to the same URI is pending. A zero error code parses the
 * reply and notifies the listener; other codes go only to NetworkErrorHandler.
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

import brarilia.protocol.EcapiWithdrawListApi;
import brarilia.protocol.WITHDRAW;

public class WithdrawRecordModel extends BaseModel {

	public ArrayList<WITHDRAW> withdraws = new ArrayList<WITHDRAW>();
	private EcapiWithdrawListApi ecapiWithdrawListApi;
	/**
	 * Holds paged.more from the latest successful reply of either method; it is unchanged after
	 * errors or parse failures.
	 */
	public int more;

	/**
	 * Rows per page. It is also the divisor that maps withdraws.size() to the next page number.
	 */
	private int pagerNum = 10;

	public WithdrawRecordModel(Context context) {
		super(context);
	}

	public void getWithdraws(HttpApiResponse httpApiResponse) {
		// The call is dropped while one to this URI is in flight: leave before replacing the
		// field that the pending reply reads.
		if (isSendingMessage(EcapiWithdrawListApi.apiURI)) {
			return;
		}
		ecapiWithdrawListApi = new EcapiWithdrawListApi();

		ecapiWithdrawListApi.request.page = 1;
		ecapiWithdrawListApi.request.per_page = pagerNum;

		ecapiWithdrawListApi.httpApiResponse = httpApiResponse;

		// The callback reads the ecapiWithdrawListApi field when the reply arrives; a later call
		// made while this one is in flight leaves before replacing it.
		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				JSONObject object = decryptData(jo);
				WithdrawRecordModel.this.callback(this, url, object, status);
				try {
					int error_code = status.getErrorCode();
					if (error_code == 0) {
						// Parsed before clear(), so a JSONException here keeps the old withdraws,
						// leaves more as it was, and skips the listener.
						ecapiWithdrawListApi.response.fromJson(object);
						withdraws.clear();
						withdraws.addAll(ecapiWithdrawListApi.response.withdraws);
						more = ecapiWithdrawListApi.response.paged.more;
						ecapiWithdrawListApi.httpApiResponse.OnHttpResponse(ecapiWithdrawListApi);
					} else {
						// Failures reach only the shared handler; the listener passed to
						// getWithdraws gets no call.
						NetworkErrorHandler.handleAppError(mContext,
								EcapiWithdrawListApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// if something wrong while parsing the data would goes in
					// here
				}
			}
		};

		if (!isSendingMessage(EcapiWithdrawListApi.apiURI)) {

			Map<String, Object> params = new HashMap<String, Object>();
			try {
				// If toJson throws, params stays the empty map above and the request is still
				// sent.
				params = Utils.transformJsonToMap(ecapiWithdrawListApi.request
						.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			cb.url(EcapiWithdrawListApi.apiURI).type(JSONObject.class)
					.params(params);

			ajax(cb);
		}
	}

	public void getWithdrawsMore(HttpApiResponse businessResponse) {
		if (isSendingMessage(EcapiWithdrawListApi.apiURI)) {
			return;
		}
		ecapiWithdrawListApi = new EcapiWithdrawListApi();

		// Integer division of the records held: with 30 withdraws, 30 / 10 + 1 asks for page 4.
		ecapiWithdrawListApi.request.page = withdraws.size() / pagerNum + 1;
		ecapiWithdrawListApi.request.per_page = pagerNum;

		ecapiWithdrawListApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				JSONObject object = decryptData(jo);
				WithdrawRecordModel.this.callback(this, url, object, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						ecapiWithdrawListApi.response.fromJson(object);
						// Appends to the list that getWithdraws last reset, so the list grows by
						// one page per successful call.
						withdraws.addAll(ecapiWithdrawListApi.response.withdraws);
						more = ecapiWithdrawListApi.response.paged.more;
						ecapiWithdrawListApi.httpApiResponse.OnHttpResponse(ecapiWithdrawListApi);
					} else {
						// The listener is not notified on failure, so it can't tell from a
						// callback that this page did not load.
						NetworkErrorHandler.handleAppError(mContext,
								EcapiWithdrawListApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// if something wrong while parsing the data would goes in
					// here
				}
			}
		};

		// After the early return above, this test always passes when reached, so the request is
		// sent.
		if (!isSendingMessage(EcapiWithdrawListApi.apiURI)
				&& !isSendingMessage(EcapiWithdrawListApi.apiURI)) {
			Map<String, Object> params = new HashMap<String, Object>();
			try {
				params = Utils.transformJsonToMap(ecapiWithdrawListApi.request
						.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			cb.url(EcapiWithdrawListApi.apiURI).type(JSONObject.class)
					.params(params);
			ajax(cb);
		}
	}
}
