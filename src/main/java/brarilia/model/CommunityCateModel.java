/*
 * Fetches the full set of community categories in one request and keeps them in a public list that
 * the caller reads once its listener fires. No request fields are set here. The reply is
 * decrypted, parsed, and replaces the list as a whole.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.COMMUNITY_CATE;
import brarilia.protocol.EcapiCommunityCateApi;

public class CommunityCateModel extends BaseModel {
    /**
     * Empty until the first successful reply, and replaced rather than appended to on each later
     * successful reply.
     */
    public ArrayList<COMMUNITY_CATE> communityCates = new ArrayList<COMMUNITY_CATE>();
    private EcapiCommunityCateApi ecapiCommunityCateApi;

    public CommunityCateModel(Context context)
    {
        super(context);
    }

    public void getCommunityCates(final HttpApiResponse businessResponse)
    {
        ecapiCommunityCateApi = new EcapiCommunityCateApi();
        ecapiCommunityCateApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = CommunityCateModel.this.decryptData(jo);
                CommunityCateModel.this.callback(this, url, jo, status);

                int error_code = status.getErrorCode();
                try {
                    // Only error code zero leads to parsing and to the listener. The list is
                    // cleared after fromJson, so a parse failure leaves the old categories in
                    // place.
                    if(error_code == 0) {
                        ecapiCommunityCateApi.response.fromJson(jo);
                        communityCates.clear();
                        communityCates.addAll(ecapiCommunityCateApi.response.communityCates);
                        ecapiCommunityCateApi.httpApiResponse.OnHttpResponse(ecapiCommunityCateApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCommunityCateApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A failed toJson leaves params as the empty map, and the request is still sent.
            params = Utils.transformJsonToMap(ecapiCommunityCateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiCommunityCateApi.apiURI).type(JSONObject.class).params(params);
        this.ajax(cb);
    }
}
