/*
 * Requests the user's rank level with no request fields set, and ajaxProgress ties the call to the
 * given dialog. The decrypted reply is passed to the base class callback. An error code of zero
 * parses the response into level and notifies the listener. Any other code clears level, notifies
 * the listener, then reports the error through NetworkErrorHandler.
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

import brarilia.protocol.EcapiRankLevelApi;
import brarilia.protocol.USER_LEVEL;

public class RankLevelModel extends BaseModel {
    private EcapiRankLevelApi ecapiRankLevelApi;
    public USER_LEVEL level;

    public RankLevelModel(Context context) {
        super(context);
    }

    public void getRankLevel(final HttpApiResponse businessResponse, final Dialog dialog) {
        // A new api object per call, so a response parsed by an earlier call does not carry into
        // this one.
        ecapiRankLevelApi = new EcapiRankLevelApi();
        ecapiRankLevelApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                RankLevelModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        ecapiRankLevelApi.response.fromJson(object);
                        level = ecapiRankLevelApi.response.level;
                        ecapiRankLevelApi.httpApiResponse.OnHttpResponse(ecapiRankLevelApi);
                    } else {
                        // Cleared before the listener runs, so a listener reading level after a
                        // failure sees null rather than an older level.
                        level = null;
                        ecapiRankLevelApi.httpApiResponse.OnHttpResponse(ecapiRankLevelApi);
                        NetworkErrorHandler.handleAppError(mContext, EcapiRankLevelApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(ecapiRankLevelApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiRankLevelApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
