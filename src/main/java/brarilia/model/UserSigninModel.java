/*
 * Runs one sign-in request: the credentials go into a new request object, are flattened to a
 * parameter map and are sent through ajaxProgress with the caller's dialog. The reply is decrypted
 * and handed to the base handler first. Error code 0 leads to parsing and the session writes, and
 * any other code goes to the app error handler. A JSONException is printed and the listener is not
 * called.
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

import brarilia.SESSION;
import brarilia.protocol.EcapiAuthSigninApi;

/**
 * Signs in and, on success, stores the token, the user's JSON and the login flag in SESSION
 * before the listener runs.
 */
public class UserSigninModel extends BaseModel {
    /**
     * Recreated per sign-in; the callback reads the response through this field.
     */
    private EcapiAuthSigninApi ecapiAuthSigninApi;

    public UserSigninModel(Context context) {
        super(context);
    }

    public void signin(HttpApiResponse businessResponse, String username, String password, Dialog dialog) {
        ecapiAuthSigninApi = new EcapiAuthSigninApi();
        ecapiAuthSigninApi.request.username = username;
        ecapiAuthSigninApi.request.password = password;
        ecapiAuthSigninApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                UserSigninModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiAuthSigninApi.response.fromJson(object);
                        SESSION session = SESSION.getInstance();
                        // The token is stored first. If the user's toJson below throws, the token
                        // stays set while the user info and login flag do not.
                        session.setToken(ecapiAuthSigninApi.response.token);
                        session.setUserInfo(ecapiAuthSigninApi.response.user.toJson().toString());
                        // The flag is set last, after the token and user info are in place.
                        session.setIsLogin(true);
                        ecapiAuthSigninApi.httpApiResponse.OnHttpResponse(ecapiAuthSigninApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiAuthSigninApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // If conversion throws, params stays empty and the sign-in is sent without
            // credentials.
            params = Utils.transformJsonToMap(ecapiAuthSigninApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiAuthSigninApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
