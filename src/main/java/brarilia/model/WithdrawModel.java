/*
 * Sends a withdrawal of the given amount and note through EcapiWithdrawApi and records the outcome
 * in isSuccess. Unlike the list models, it makes no pending-request check, and it sends through
 * ajaxProgress with the caller's dialog.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiWithdrawApi;

public class WithdrawModel extends BaseModel {

	private EcapiWithdrawApi ecapiWithdrawApi;
	/**
	 * Set before the listener is notified on both branches, so a listener reads it to tell success
	 * from failure.
	 */
	public boolean isSuccess;

	public WithdrawModel(Context context) {
		super(context);
	}

	public void withdraw(HttpApiResponse businessResponse, String amount, String user_note, Dialog dialog) {
		// Each call replaces this field. The reply callback reads the field rather than a local,
		// so it sees the object stored by the latest call.
		ecapiWithdrawApi = new EcapiWithdrawApi();
		ecapiWithdrawApi.request.amount = amount;
		ecapiWithdrawApi.request.user_note = user_note;
		ecapiWithdrawApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				JSONObject object = decryptData(jo);
				WithdrawModel.this.callback(this, url, object, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						// If parsing throws, isSuccess keeps its earlier value and the listener is
						// not called.
						ecapiWithdrawApi.response.fromJson(object);
						isSuccess = true;
						ecapiWithdrawApi.httpApiResponse.OnHttpResponse(ecapiWithdrawApi);
					} else {
						isSuccess = false;
						// The listener hears about the failure here, before the shared error
						// handler runs.
						ecapiWithdrawApi.httpApiResponse.OnHttpResponse(ecapiWithdrawApi);
						NetworkErrorHandler.handleAppError(mContext,
								EcapiWithdrawApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		try {
			params = Utils.transformJsonToMap(ecapiWithdrawApi.request.toJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		cb.url(EcapiWithdrawApi.apiURI).type(JSONObject.class)
				.params(params);
		ajaxProgress(cb, dialog);
	}
}
