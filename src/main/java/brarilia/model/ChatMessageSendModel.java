/*
 * Sends one chat message to another user and records whether the server accepted it. Unlike the
 * other models, the api object is created once in the constructor, and each sendMessage overwrites
 * its request fields and listener. The reply callback sets isSuccess and then notifies the
 * listener on both success and failure, so the listener decides by reading isSuccess. A failure is
 * also passed to the shared error handler afterwards.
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

import brarilia.protocol.EcapiChatMessageSendApi;

public class ChatMessageSendModel extends BaseModel{
    public EcapiChatMessageSendApi ecapiChatMessageSendApi;
    /**
     * Stays false until the first reply. Each reply then sets it from whether the error code is 0.
     */
    public boolean isSuccess;
    public ChatMessageSendModel(Context context) {
        super(context);
        ecapiChatMessageSendApi = new EcapiChatMessageSendApi();
    }

    public void sendMessage(
            HttpApiResponse businessResponse,
            String to_user,
            String type,
            String message,
            Dialog dialog) {
        this.ecapiChatMessageSendApi.request.to_user = to_user;
        this.ecapiChatMessageSendApi.request.type = type;
        this.ecapiChatMessageSendApi.request.message = message;
        this.ecapiChatMessageSendApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ChatMessageSendModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // Set before OnHttpResponse, so the listener sees the outcome of this
                        // reply.
                        isSuccess = true;
                        ChatMessageSendModel.this.ecapiChatMessageSendApi
                                .httpApiResponse
                                .OnHttpResponse(ChatMessageSendModel.this.ecapiChatMessageSendApi);
                    } else {
                        isSuccess = false;
                        ChatMessageSendModel.this.ecapiChatMessageSendApi
                                .httpApiResponse
                                .OnHttpResponse(ChatMessageSendModel.this.ecapiChatMessageSendApi);
                        NetworkErrorHandler.handleAppError(ChatMessageSendModel.this.mContext, EcapiChatMessageSendApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiChatMessageSendApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiChatMessageSendApi.apiURI).type(JSONObject.class).params(params);
        // The dialog goes to ajaxProgress rather than ajax; it is the only call in these models
        // that takes one.
        ajaxProgress(cb, dialog);
    }
}
