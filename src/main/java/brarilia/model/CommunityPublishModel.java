/*
 * Sends a post's content, goods ids and photo URLs to the create endpoint, or to the update
 * endpoint when a community id is given. The outcome is reported through isSuccess and the
 * caller's listener. publish fills one request object kept for the model's whole life and flattens
 * both lists into comma-separated strings with buildString. It then sends the call together with
 * the caller's progress dialog. The reply is decrypted and passed to the base-class callback
 * before isSuccess is set and the listener is notified.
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiCommunityPublishApi;

public class CommunityPublishModel extends BaseModel {

	public boolean isSuccess;

	/**
	 * Created once and reused, so each publish overwrites every request field it sets, and the
	 * callback reads this same object.
	 */
	private EcapiCommunityPublishApi ecapiCommunityPublishApi = new EcapiCommunityPublishApi();

	public CommunityPublishModel(Context context) {
		super(context);
	}

	/**
	 * publish a new post, or update an existing one when community_id is set;
	 * 
	 * @param businessResponse
	 */
	public void publish(HttpApiResponse businessResponse, String community_id, String content, List<String> goods_ids,
			List<String> urls, Dialog dialog) {
		ecapiCommunityPublishApi.request.community_Id = community_id;
		ecapiCommunityPublishApi.request.content = content;

		// A null list clears this field of the reused request, so its key is not sent. An empty
		// list sends an empty string.
		ecapiCommunityPublishApi.request.goods_id = null != goods_ids ? buildString(goods_ids) : null;

		ecapiCommunityPublishApi.request.photo = null != urls ? buildString(urls) : null;

		ecapiCommunityPublishApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// decrypt response data
				jo = decryptData(jo);

				CommunityPublishModel.this.callback(this, url, jo, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {
						// isSuccess is set before the listener runs so that the listener can read
						// the outcome from the model.
						isSuccess = true;
						ecapiCommunityPublishApi.httpApiResponse.OnHttpResponse(ecapiCommunityPublishApi);

					} else {
						isSuccess = false;
						// On failure the listener is notified before NetworkErrorHandler gets the
						// code and description.
						ecapiCommunityPublishApi.httpApiResponse.OnHttpResponse(ecapiCommunityPublishApi);
						NetworkErrorHandler.handleAppError(mContext, EcapiCommunityPublishApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (Exception e) {

					// The catch takes any exception, including one thrown by the listener or by
					// the error handler, and only prints it.
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// If toJson throws, the empty map is kept and the request is sent without parameters.
			params = Utils.transformJsonToMap(ecapiCommunityPublishApi.request.toJson());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String apiURI;
		// Only a null community_id selects the create endpoint; any other value, even an empty
		// string, selects the update endpoint.
		if (null == community_id) {
			apiURI = EcapiCommunityPublishApi.apiURI;
		} else {
			apiURI = EcapiCommunityPublishApi.updateApiURI;
		}

		cb.url(apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb, dialog);
	}

	/**
	 * @param list
	 *            ：goods_id 或者 photo_urls
	 * @return String ：以逗号分隔，例如 id1,id2
	 */
	private String buildString(List<String> list) {
		StringBuilder builder = new StringBuilder();
		int size = list.size();
		// A comma goes only between items: a, b, c gives a,b,c, a single item comes back unchanged
		// and an empty list gives an empty string.
		for (int i = 0; i < size; i++) {
			builder.append(list.get(i));
			if (i < size - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}
}
