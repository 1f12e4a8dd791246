/*
 * Fetches the detail record for one community entry by id and exposes it through a public field.
 * The reply is decrypted and parsed into the reused API object, detail is set from it, and the
 * listener is called. On a server error or a parse failure the listener is still called, and
 * detail is left unchanged.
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

import brarilia.protocol.COMMUNITY_DETAIL;
import brarilia.protocol.EcapiCommunityDetailApi;

public class CommunityDetailModel extends BaseModel {
    /**
     * Kept for the life of the model, so a second request overwrites the id and listener set by
     * the first.
     */
    private EcapiCommunityDetailApi ecapiCommunityDetailApi = new EcapiCommunityDetailApi();
    /**
     * Null until the first successful reply, and a failed call keeps the previous detail.
     */
    public COMMUNITY_DETAIL detail;

    public CommunityDetailModel(Context context) {
        super(context);
    }

    public void getCommunityDetail(final HttpApiResponse businessResponse, String community_id){
        this.ecapiCommunityDetailApi.request.community_id = community_id;
        this.ecapiCommunityDetailApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = CommunityDetailModel.this.decryptData(jo);
                CommunityDetailModel.this.callback(this, url, jo, status);

                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        ecapiCommunityDetailApi.response.fromJson(jo);
                        // Assigned before the listener runs, so the listener can read the new
                        // detail at once.
                        CommunityDetailModel.this.detail = ecapiCommunityDetailApi.response.detail;
                        ecapiCommunityDetailApi.httpApiResponse.OnHttpResponse(ecapiCommunityDetailApi);
                    } else {
                        ecapiCommunityDetailApi.httpApiResponse.OnHttpResponse(ecapiCommunityDetailApi);
                        // The listener is told before the shared error handler reports the code
                        // and description.
                        NetworkErrorHandler.handleAppError(mContext, EcapiCommunityDetailApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply still reaches the listener, as a server error does.
                    ecapiCommunityDetailApi.httpApiResponse.OnHttpResponse(ecapiCommunityDetailApi);
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson fails, the request still goes out, with an empty parameter map.
            params = Utils.transformJsonToMap(ecapiCommunityDetailApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiCommunityDetailApi.apiURI).type(JSONObject.class).params(params);
        this.ajax(cb);
    }

}
