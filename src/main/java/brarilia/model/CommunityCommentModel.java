/*
 * Posts a comment on one community entry and records whether the server accepted it. The caller
 * passes the entry id and the text. The reply callback sets isSuccess and then calls the listener
 * on both success and failure, so the listener can branch on that flag.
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

import brarilia.protocol.EcapiCommunityCommentApi;

public class CommunityCommentModel extends BaseModel {
    public boolean isSuccess;
    /**
     * One API object is made per model and reused, so each call overwrites the request fields and
     * the listener of the call before it.
     */
    public EcapiCommunityCommentApi ecapiCommunityCommentApi = new EcapiCommunityCommentApi();

    public CommunityCommentModel(Context context) {
        super(context);
    }

    public void addComment(final HttpApiResponse businessResponse, String community_id, String content){
        this.ecapiCommunityCommentApi.request.community_id = community_id;
        this.ecapiCommunityCommentApi.request.content = content;

        this.ecapiCommunityCommentApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = CommunityCommentModel.this.decryptData(jo);
                CommunityCommentModel.this.callback(this, url, jo, status);

                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // The flag is set before the listener runs, so the listener reads the
                        // result of this reply.
                        CommunityCommentModel.this.isSuccess =true;
                        ecapiCommunityCommentApi.httpApiResponse.OnHttpResponse(ecapiCommunityCommentApi);
                    } else {
                        CommunityCommentModel.this.isSuccess =false;
                        ecapiCommunityCommentApi.httpApiResponse.OnHttpResponse(ecapiCommunityCommentApi);
                        NetworkErrorHandler.handleAppError(mContext, EcapiCommunityCommentApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson fails, the comment is still sent, with an empty parameter map.
            params = Utils.transformJsonToMap(this.ecapiCommunityCommentApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiCommunityCommentApi.apiURI).type(JSONObject.class).params(params);
        this.ajax(cb);
    }
}
