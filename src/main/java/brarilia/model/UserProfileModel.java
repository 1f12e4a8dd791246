/*
 * Talks to two user endpoints: one reads the profile and one updates it. Both follow the same
 * path: build a request, send it, decrypt the reply and run the base handler. On error code 0 they
 * then parse the user, store the whole decrypted reply as the cached profile and call the
 * listener. Updates also write the user's JSON into SESSION and go through ajaxProgress with the
 * caller's dialog, while reads use plain ajax.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import appcore.utility.NetworkErrorHandler;
import appcore.utility.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.EcapiUserProfileGetApi;
import brarilia.protocol.EcapiUserProfileUpdateApi;
import brarilia.protocol.USER;

/**
 * Loads the signed-in user's own record into user, and changes it. Each reply is kept as the
 * cached profile (AppDataCenter.getProfileData) that the profile tab shows first.
 */
public class UserProfileModel extends BaseModel {
    /**
     * Replaced by the user in each successful reply of either call; null before the first one.
     */
    public USER user;
    /**
     * Only the read call keeps its request in a field; updates use a local object per call.
     */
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
                // The decrypted object, not the raw json, is what gets parsed and cached.
                JSONObject object = decryptData(json);
                UserProfileModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiUserProfileGetApi.response.fromJson(object);
                        user = ecapiUserProfileGetApi.response.user;
                        // Stored after parsing succeeds and before the listener runs, so the
                        // listener already sees the new cache.
                        AppDataCenter.getInstance().setProfileData(object.toString());
                        ecapiUserProfileGetApi.httpApiResponse.OnHttpResponse(ecapiUserProfileGetApi);
                    } else {
                        // Error replies leave user and the cache unchanged and the listener
                        // uncalled.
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

    /**
     * Null arguments leave those fields as they are. The changed record also becomes the
     * session's user.
     */
    public void updateUserProfile(HttpApiResponse businessResponse, String nickname, Integer gender, String avatar, Dialog dialog) {
        // A new local object per call, so overlapping updates each answer their own listener.
        final EcapiUserProfileUpdateApi api = new EcapiUserProfileUpdateApi();
        api.request.nickname = nickname;
        // Boxed, so a null can be passed through to the request.
        api.request.gender = gender;
        api.request.avatar = avatar;
        api.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                UserProfileModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        user = api.response.user;
                        AppDataCenter.getInstance().setProfileData(object.toString());
                        // Written after the cache. If toJson throws, the cache is already updated
                        // but the session and listener are not.
                        SESSION.getInstance().setUserInfo(user.toJson().toString());
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiUserProfileUpdateApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // If conversion throws, the update is sent with an empty parameter map.
            params = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiUserProfileUpdateApi.apiURI).type(JSONObject.class).params(params);
        // Unlike the read call, this goes through ajaxProgress with the given dialog.
        ajaxProgress(cb, dialog);
    }
}
