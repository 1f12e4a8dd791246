/*
 * Builds a mobile-verify request from one phone number, turns it into a parameter map and sends it
 * with ajax. Each reply is passed through decryptData and the model's callback, then handed either
 * to the caller's listener or, on a nonzero error code, to NetworkErrorHandler. The reply body is
 * not parsed here, so the listener receives the api object with only its request filled.
 */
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

import brarilia.protocol.EcapiAuthMobileVerifyApi;

/**
 * Has the server send a verification code by SMS, for signing up or resetting a password by phone.
 */
public class MobileVerifyModel extends BaseModel {
    private EcapiAuthMobileVerifyApi ecapiAuthMobileVerifyApi;

    public MobileVerifyModel(Context context) {
        super(context);
    }

    public void sendCode(HttpApiResponse businessResponse, String mobile) {
        ecapiAuthMobileVerifyApi = new EcapiAuthMobileVerifyApi();
        ecapiAuthMobileVerifyApi.request.mobile = mobile;
        ecapiAuthMobileVerifyApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                MobileVerifyModel.this.callback(this, url, object, status);
                // An error code of 0 is the only case that reaches the listener; any other code
                // goes to the app error handler along with this endpoint's URI.
                int error_code = status.getErrorCode();
                if (error_code == 0) {
                    ecapiAuthMobileVerifyApi.httpApiResponse.OnHttpResponse(ecapiAuthMobileVerifyApi);
                } else {
                    NetworkErrorHandler.handleAppError(mContext, EcapiAuthMobileVerifyApi.apiURI, error_code, status.getErrorDesc());
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // The request is sent as a flat map built from its JSON; if toJson throws, the empty
            // map made above is sent.
            params = Utils.transformJsonToMap(ecapiAuthMobileVerifyApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiAuthMobileVerifyApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
