/*
 * Sends a password-reset request built one of two ways: by phone with an SMS code and a new
 * password, or by email alone. Both go through one shared send path to the same endpoint, with the
 * caller's dialog. The reply is not parsed. On error code 0 the listener gets the api object;
 * otherwise NetworkErrorHandler gets the error.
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

import brarilia.protocol.EcapiAuthPasswordResetApi;

/**
 * Finds a lost password: by mobile number, SMS code and a new password, or by email.
 */
public class PasswordResetModel extends BaseModel {
    private EcapiAuthPasswordResetApi ecapiAuthPasswordResetApi;

    public PasswordResetModel(Context context) {
        super(context);
    }

    /**
     * Fills only mobile, code and password; email stays as the new api object has it.
     */
    public void resetByMobile(HttpApiResponse businessResponse, String mobile, String code, String password, Dialog dialog) {
        EcapiAuthPasswordResetApi api = new EcapiAuthPasswordResetApi();
        api.request.mobile = mobile;
        api.request.code = code;
        api.request.password = password;
        send(businessResponse, api, dialog);
    }

    /**
     * Fills only email, so the request carries none of the mobile-reset fields.
     */
    public void resetByEmail(HttpApiResponse businessResponse, String email, Dialog dialog) {
        EcapiAuthPasswordResetApi api = new EcapiAuthPasswordResetApi();
        api.request.email = email;
        send(businessResponse, api, dialog);
    }

    private void send(HttpApiResponse businessResponse, EcapiAuthPasswordResetApi api, Dialog dialog) {
        // send sets the listener on whichever api object it is given, so both reset paths report
        // the same way.
        ecapiAuthPasswordResetApi = api;
        ecapiAuthPasswordResetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                PasswordResetModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                if (error_code == 0) {
                    ecapiAuthPasswordResetApi.httpApiResponse.OnHttpResponse(ecapiAuthPasswordResetApi);
                } else {
                    NetworkErrorHandler.handleAppError(mContext, EcapiAuthPasswordResetApi.apiURI, error_code, status.getErrorDesc());
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // toJson is the only call here that can throw JSONException; if it does, the empty map
            // above is sent.
            params = Utils.transformJsonToMap(ecapiAuthPasswordResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiAuthPasswordResetApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
