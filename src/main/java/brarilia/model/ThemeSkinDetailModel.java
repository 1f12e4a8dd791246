/*
 * Fetches the detail of one theme skin by id and keeps it in detail. The request is sent with or
 * without a progress dialog, depending on whether one is given. After the decrypted reply goes to
 * the base class callback, an error code of zero parses the response into detail and notifies the
 * listener. Any other code sets detail to null, notifies the listener, then reports the error
 * through NetworkErrorHandler.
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

import brarilia.protocol.EcapiThemeSkinDetailApi;
import brarilia.protocol.THEME_SKIN_DETAIL;

public class ThemeSkinDetailModel extends BaseModel {
    public THEME_SKIN_DETAIL detail;
    private EcapiThemeSkinDetailApi ecapiThemeSkinDetailApi;

    public ThemeSkinDetailModel(Context context) {
        super(context);
    }

    public void getThemeSkinDetail(final HttpApiResponse businessResponse, String id, final Dialog dialog) {
        ecapiThemeSkinDetailApi = new EcapiThemeSkinDetailApi();
        ecapiThemeSkinDetailApi.request.id = id;
        ecapiThemeSkinDetailApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                ThemeSkinDetailModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        ecapiThemeSkinDetailApi.response.fromJson(object);
                        detail = ecapiThemeSkinDetailApi.response.detail;
                        ecapiThemeSkinDetailApi.httpApiResponse.OnHttpResponse(ecapiThemeSkinDetailApi);
                    } else {
                        // Set to null before the listener runs, so a failed call never leaves an
                        // older detail visible to it.
                        detail = null;
                        ecapiThemeSkinDetailApi.httpApiResponse.OnHttpResponse(ecapiThemeSkinDetailApi);
                        NetworkErrorHandler.handleAppError(mContext, EcapiThemeSkinDetailApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(ecapiThemeSkinDetailApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiThemeSkinDetailApi.apiURI).type(JSONObject.class).params(params);
        // A null dialog selects plain ajax, so callers with no dialog to show can pass null; the
        // other dialog-taking models here always use ajaxProgress.
        if (dialog != null) {
            ajaxProgress(cb, dialog);
        } else {
            ajax(cb);
        }
    }
}
