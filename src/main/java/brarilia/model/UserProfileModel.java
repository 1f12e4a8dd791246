package brarilia.model;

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

import brarilia.protocol.EcapiUserProfileGetApi;
import brarilia.protocol.USER;

/**
 * Loads the signed-in user's own record into user.
 */
public class UserProfileModel extends BaseModel {
    public USER user;
    private EcapiUserProfileGetApi ecapiUserProfileGetApi;

    public UserProfileModel(Context context) {
        super(context);
    }

    public void getUserProfile(HttpApiResponse businessResponse) {
        ecapiUserProfileGetApi = new EcapiUserProfileGetApi();
        ecapiUserProfileGetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                UserProfileModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiUserProfileGetApi.response.fromJson(object);
                        user = ecapiUserProfileGetApi.response.user;
                        ecapiUserProfileGetApi.httpApiResponse.OnHttpResponse(ecapiUserProfileGetApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiUserProfileGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(ecapiUserProfileGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiUserProfileGetApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
