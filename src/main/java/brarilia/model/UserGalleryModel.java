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

import brarilia.protocol.EcapiUserGalleryApi;

/**
 * Loads one user's photo list in a single request, without paging or an in-flight check. Every
 * call sends a request.
 */
public class UserGalleryModel extends BaseModel {

    private EcapiUserGalleryApi ecapiUserGalleryApi;
    public ArrayList<String> photos = new ArrayList<String>();

    public UserGalleryModel(Context context) {
        super(context);
    }

	public void getUsergallery(HttpApiResponse businessResponse, String user_id) {
		this.ecapiUserGalleryApi = new EcapiUserGalleryApi();
		this.ecapiUserGalleryApi.request.user_id = user_id;
		this.ecapiUserGalleryApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
        		
                JSONObject object = decryptData(jo);
                UserGalleryModel.this.callback(this, url, object, status);

                int error_code = status.getErrorCode();
                try {
                    // 请求成功
                    if (error_code == 0) {
                        // If fromJson throws, photos keeps the previous result and the listener is
                        // not called.
                        ecapiUserGalleryApi.response.fromJson(object);
                        // Cleared so that a new user_id never shows photos left over from the last
                        // call.
                        photos.clear();
                        photos.addAll(ecapiUserGalleryApi.response.photos);
                        ecapiUserGalleryApi.httpApiResponse.OnHttpResponse(ecapiUserGalleryApi);
                    }
                    // 请求失败
                    else {
                        // On failure photos is left unchanged and businessResponse is not
                        // notified.
                        NetworkErrorHandler.handleAppError(
                                mContext,
                                EcapiUserGalleryApi.apiURI,
                                error_code,
                                status.getErrorDesc());
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }

        };
        
        // If serialisation fails, an empty map is sent instead.
        Map<String, Object> params = new HashMap<String, Object>();
		try {
			params = Utils.transformJsonToMap(ecapiUserGalleryApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ecapiUserGalleryApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
