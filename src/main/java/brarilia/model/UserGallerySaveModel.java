package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiUserGallerySaveApi;

/**
 * Saves a user's gallery as one comma-joined string. The api object is created once in the
 * constructor and reused for every call.
 */
public class UserGallerySaveModel extends BaseModel {

	public EcapiUserGallerySaveApi ecapiUserGallerySaveApi;
	public boolean isSuccess;
	/**
	 * Stored for the caller to read back. It is not put into the request.
	 */
	public int action;
	public ArrayList<String> photos = new ArrayList<String>();

	public static final int ACTION_ADD = 0x1;
	public static final int ACTION_DELETE = 0x2;

	public UserGallerySaveModel(Context context) {
		super(context);

		ecapiUserGallerySaveApi = new EcapiUserGallerySaveApi();
	}

	public void saveGallery(HttpApiResponse businessResponse, String user_id, List<String> photoUrls, int action, Dialog dialog) {

		// With a null list nothing is sent and the listener is never called. action and photos
		// keep their previous values.
		if(photoUrls != null) {

			this.action = action;

			// Holds the list just submitted so the listener can read it, and is emptied on
			// failure.
			photos.clear();
			photos.addAll(photoUrls);

			ecapiUserGallerySaveApi.request.user_id = user_id;
			StringBuilder builder = new StringBuilder();
			int length = photoUrls.size();
			// Joins without a trailing comma: ["a","b","c"] becomes "a,b,c", and an empty list
			// gives "".
			for (int i = 0; i < length; i++) {
				String photoUrl = photoUrls.get(i);
				builder.append(photoUrl);
				if (i < length - 1) {
					builder.append(",");
				}
			}
			ecapiUserGallerySaveApi.request.photo = builder.toString();

			ecapiUserGallerySaveApi.httpApiResponse = businessResponse;
			NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status) {

					JSONObject object = decryptData(jo);
					UserGallerySaveModel.this.callback(this, url, object, status);

					int error_code = status.getErrorCode();
					try {
						// 请求成功
						if (error_code == 0) {
							isSuccess = true;
							ecapiUserGallerySaveApi.httpApiResponse.OnHttpResponse(ecapiUserGallerySaveApi);
						}
						else {
							isSuccess = false;
							photos.clear();
							// The listener is called on failure too, before the error handler,
							// with isSuccess false and photos already empty.
							ecapiUserGallerySaveApi.httpApiResponse.OnHttpResponse(ecapiUserGallerySaveApi);
							NetworkErrorHandler.handleAppError(
									mContext,
									EcapiUserGallerySaveApi.apiURI,
									error_code,
									status.getErrorDesc());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

			Map<String, Object> params = new HashMap<String, Object>();
			try {
				params = Utils.transformJsonToMap(ecapiUserGallerySaveApi.request.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			cb.url(ecapiUserGallerySaveApi.apiURI).type(JSONObject.class).params(params);
			// Runs with the given dialog shown as progress.
			ajaxProgress(cb,dialog);
		}
	}
}
