/*
 * Fetches the hot product list and keeps it in hotProducts, replacing the old contents on each
 * reply that parses. getHotProducts makes a fresh api object, sets only its listener and sends the
 * request with the default request fields. On success the decrypted reply is parsed, its items are
 * copied and the caller's listener is notified.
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

import brarilia.protocol.EcapiHotProductListApi;
import brarilia.protocol.HOT_PRODUCT;

public class HotProductListModel extends BaseModel {

	public ArrayList<HOT_PRODUCT> hotProducts = new ArrayList<HOT_PRODUCT>();

	private EcapiHotProductListApi ecapiHotProductListApi;

	public HotProductListModel(Context context) {
		super(context);
	}

	/**
	 * obtain necessary data;
	 * 
	 * @param businessResponse
	 */
	public void getHotProducts(HttpApiResponse businessResponse) {
		ecapiHotProductListApi = new EcapiHotProductListApi();
		ecapiHotProductListApi.httpApiResponse = businessResponse;

		NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// decrypt response data
				jo = decryptData(jo);
				// The base-class callback sees the decrypted reply before hotProducts changes.
				HotProductListModel.this.callback(this, url, jo, status);
				int error_code = status.getErrorCode();
				try {
					if (error_code == 0) {

						ecapiHotProductListApi.response.fromJson(jo);
						// Parsing comes before the clear, so a JSONException leaves the previous
						// list in place.
						hotProducts.clear();
						hotProducts.addAll(ecapiHotProductListApi.response.hotProducts);
						ecapiHotProductListApi.httpApiResponse.OnHttpResponse(ecapiHotProductListApi);

					} else {
						// On a nonzero error code the listener is not called; only
						// NetworkErrorHandler receives the code and description.
						NetworkErrorHandler.handleAppError(mContext, EcapiHotProductListApi.apiURI, error_code,
								status.getErrorDesc());
					}
				} catch (JSONException e) {

					// A JSONException is printed only; the listener is not notified, unlike a
					// successful reply.
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params = Utils.transformJsonToMap(ecapiHotProductListApi.request.toJson());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		cb.url(EcapiHotProductListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
