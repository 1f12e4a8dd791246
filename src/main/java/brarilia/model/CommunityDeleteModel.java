/*
 * Asks the server to delete one community entry and records whether the delete worked. delete
 * keeps the given entry in a public field and sends that entry's id. When the reply arrives, it
 * sets isSuccess before calling the listener, whether the call succeeded or failed.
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

import brarilia.protocol.COMMUNITY;
import brarilia.protocol.EcapiCommunityDeleteApi;

public class CommunityDeleteModel extends BaseModel {
    /**
     * Holds the last entry passed to delete. A non-null call replaces it, and a null call leaves
     * it as it was.
     */
    public COMMUNITY community;
    /**
     * Created once and reused, so each delete overwrites the id and listener of the previous one.
     */
    public EcapiCommunityDeleteApi ecapiCommunityDeleteApi = new EcapiCommunityDeleteApi();
    public boolean isSuccess;

    public CommunityDeleteModel(Context context) {
        super(context);
    }

    public void delete(final HttpApiResponse businessResponse, COMMUNITY community){
        // A null entry makes the call do nothing: no request is sent and the listener is never
        // called.
        if(community != null){
            this.community = community;
            this.ecapiCommunityDeleteApi.request.community_id = community.community_id;
            this.ecapiCommunityDeleteApi.httpApiResponse = businessResponse;

            NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    jo = CommunityDeleteModel.this.decryptData(jo);
                    CommunityDeleteModel.this.callback(this, url, jo, status);

                    int error_code = status.getErrorCode();
                    try {
                        if (error_code == 0) {
                            // isSuccess is written before the listener runs, so the listener sees
                            // the outcome of this reply.
                            CommunityDeleteModel.this.isSuccess =true;
                            ecapiCommunityDeleteApi.httpApiResponse.OnHttpResponse(ecapiCommunityDeleteApi);
                        } else {
                            CommunityDeleteModel.this.isSuccess =false;
                            ecapiCommunityDeleteApi.httpApiResponse.OnHttpResponse(ecapiCommunityDeleteApi);
                            // After the listener, the shared error handler gets the URI, code and
                            // description of the failure.
                            NetworkErrorHandler.handleAppError(mContext, EcapiCommunityDeleteApi.apiURI, error_code, status.getErrorDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params = Utils.transformJsonToMap(ecapiCommunityDeleteApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(EcapiCommunityDeleteApi.apiURI).type(JSONObject.class).params(params);
            this.ajax(cb);
        }
    }
}
