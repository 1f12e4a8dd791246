/*
 * Places a reward order for a theme with the given amount and keeps the order the server returns.
 * theme_id and amount are set on a fresh request, which is converted to a parameter map and sent
 * with ajaxProgress on the given dialog. The decrypted reply is passed to the base class callback.
 * An error code of zero parses the response into order and notifies the listener. Any other code
 * sets order to null, notifies the listener and reports the error through NetworkErrorHandler.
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

import brarilia.protocol.EcapiThemeRewardApi;
import brarilia.protocol.REWARD_ORDER;

public class ThemeRewardModel extends BaseModel {
    public REWARD_ORDER order;
    private EcapiThemeRewardApi ecapiThemeRewardApi;

    public ThemeRewardModel(Context context) {
        super(context);
    }

    public void reward(final HttpApiResponse businessResponse, String theme_id, String amount, final Dialog dialog) {
        ecapiThemeRewardApi = new EcapiThemeRewardApi();
        ecapiThemeRewardApi.request.theme_id = theme_id;
        ecapiThemeRewardApi.request.amount = amount;
        ecapiThemeRewardApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                ThemeRewardModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        ecapiThemeRewardApi.response.fromJson(object);
                        order = ecapiThemeRewardApi.response.order;
                        ecapiThemeRewardApi.httpApiResponse.OnHttpResponse(ecapiThemeRewardApi);
                    } else {
                        // Cleared before the listener runs, so after a failure the listener and
                        // later readers see no order instead of the one from an earlier reward.
                        order = null;
                        ecapiThemeRewardApi.httpApiResponse.OnHttpResponse(ecapiThemeRewardApi);
                        NetworkErrorHandler.handleAppError(mContext, EcapiThemeRewardApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // If toJson throws, params stays the empty map and is sent as is.
            params = Utils.transformJsonToMap(ecapiThemeRewardApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiThemeRewardApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
