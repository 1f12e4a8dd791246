/*
 * Requests one user's profile by user_id and, on a successful reply, parses it and stores the
 * result in profile. The request is turned into a parameter map and sent with ajax. The decrypted
 * reply first goes to the base class callback and is then handled by error code. Zero parses the
 * response and notifies the listener. Any other code notifies the listener with an unparsed
 * response and then reports the error through NetworkErrorHandler.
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

import brarilia.protocol.EcapiProfileApi;
import brarilia.protocol.PROFILE;

/**
 * Holds the last fetched profile. Each getProfile call makes its own EcapiProfileApi.
 */
public class ProfileModel extends BaseModel {
    private EcapiProfileApi ecapiProfileApi;
    /**
     * Only a successful reply writes this, so a failed or unparsable reply leaves the previous
     * profile in place; with overlapping calls, the last success to arrive wins.
     */
    public PROFILE profile;

    public ProfileModel(Context context) {
        super(context);
        ecapiProfileApi = new EcapiProfileApi();
    }

    public void getProfile(final HttpApiResponse businessResponse, String user_id) {
        // Each reply fills and goes to its own call's api object and listener, even when a second
        // call is made before the first reply arrives.
        final EcapiProfileApi api = ecapiProfileApi = new EcapiProfileApi();
        ecapiProfileApi.request.user_id = user_id;
        ecapiProfileApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                ProfileModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        profile = api.response.profile;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        api.httpApiResponse.OnHttpResponse(api);
                        NetworkErrorHandler.handleAppError(mContext, EcapiProfileApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, so the listener is not called and profile
                    // keeps its old value.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // If toJson throws, params stays the empty map and the request goes out without
            // parameters.
            params = Utils.transformJsonToMap(ecapiProfileApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProfileApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
