/*
 * Sends one registration request: the fields go into a new request object, are flattened to a
 * parameter map and are sent through ajaxProgress with the caller's dialog. The decrypted reply
 * passes through the base handler first. Then error code 0 leads to parsing and the session
 * writes, and any other code goes to the app error handler. The listener runs only on success.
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
import brarilia.protocol.EcapiAuthSignupApi;

/**
 * Registers a user and, on success, signs them in as UserSigninModel does: token, user JSON and
 * login flag go into SESSION before the listener runs.
 */
public class UserSignupModel extends BaseModel {
    /**
     * Recreated per signup; the callback reads the response through this field.
     */
    private EcapiAuthSignupApi ecapiAuthSignupApi;

    public UserSignupModel(Context context) {
        super(context);
    }

    /**
     * By phone pass mobile and code (username and email null); by email pass username and email.
     */
    public void signup(HttpApiResponse businessResponse, String username, String email, String mobile, String code,
                       String password, Dialog dialog) {
        ecapiAuthSignupApi = new EcapiAuthSignupApi();
        // All five values are copied as given, including the nulls of the route not used.
        ecapiAuthSignupApi.request.username = username;
        ecapiAuthSignupApi.request.email = email;
        ecapiAuthSignupApi.request.mobile = mobile;
        ecapiAuthSignupApi.request.code = code;
        ecapiAuthSignupApi.request.password = password;
        ecapiAuthSignupApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                UserSignupModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiAuthSignupApi.response.fromJson(object);
                        SESSION session = SESSION.getInstance();
                        // The token is written first. A JSONException from the user's toJson
                        // leaves it stored without the user info or login flag.
                        session.setToken(ecapiAuthSignupApi.response.token);
                        session.setUserInfo(ecapiAuthSignupApi.response.user.toJson().toString());
                        session.setIsLogin(true);
                        // Reached only after all three session writes, so the listener sees the
                        // user already signed in.
                        ecapiAuthSignupApi.httpApiResponse.OnHttpResponse(ecapiAuthSignupApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiAuthSignupApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // If conversion throws, params stays empty and the signup is sent without fields.
            params = Utils.transformJsonToMap(ecapiAuthSignupApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiAuthSignupApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
