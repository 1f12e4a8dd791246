/*
 * Marks one community entry as a favourite on the server and records the outcome in isSuccess. The
 * request holds only the entry id. The reply callback sets the flag and calls the listener on both
 * success and failure. On failure it also passes the code and description to the shared error
 * handler.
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

import brarilia.protocol.EcapiCommunityFavoriteApi;

public class CommunityFavoriteModel extends BaseModel {
    public boolean isSuccess;
    /**
     * One API object per model is reused by every call, so the request id and the listener always
     * belong to the latest call.
     */
    public EcapiCommunityFavoriteApi ecapiCommunityFavoriteApi = new EcapiCommunityFavoriteApi();

    public CommunityFavoriteModel(Context context) {
        super(context);
    }

    public void addFavorite(final HttpApiResponse businessResponse, String community_id){
        this.ecapiCommunityFavoriteApi.request.community_id = community_id;

        this.ecapiCommunityFavoriteApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = CommunityFavoriteModel.this.decryptData(jo);
                CommunityFavoriteModel.this.callback(this, url, jo, status);

                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // Set before the listener runs, so the listener reads the result of this
                        // reply.
                        CommunityFavoriteModel.this.isSuccess =true;
                        ecapiCommunityFavoriteApi.httpApiResponse.OnHttpResponse(ecapiCommunityFavoriteApi);
                    } else {
                        CommunityFavoriteModel.this.isSuccess =false;
                        ecapiCommunityFavoriteApi.httpApiResponse.OnHttpResponse(ecapiCommunityFavoriteApi);
                        NetworkErrorHandler.handleAppError(mContext, EcapiCommunityFavoriteApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A failed toJson still sends the request, with no parameters.
            params = Utils.transformJsonToMap(this.ecapiCommunityFavoriteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiCommunityFavoriteApi.apiURI).type(JSONObject.class).params(params);
        this.ajax(cb);
    }
}
