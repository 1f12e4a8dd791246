/*
 * Fetches the message list between two users, given as to_user and from_user, and keeps the last
 * result in messages. getChatMessageList builds a new api object holding both ids and the
 * listener, then sends its fields as parameters. The callback parses the decoded reply into that
 * object, replaces messages and notifies the listener. Nonzero error codes go to the shared error
 * handler and leave messages unchanged.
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

import brarilia.protocol.CHAT_MESSAGE;
import brarilia.protocol.EcapiChatMessageListApi;

public class ChatMessageListModel extends BaseModel {
    private EcapiChatMessageListApi ecapiChatMessageListApi;
    /**
     * Holds only the latest successful reply; earlier results are discarded, not merged.
     */
    public ArrayList<CHAT_MESSAGE> messages = new ArrayList<CHAT_MESSAGE>();

    public ChatMessageListModel(Context context) {
        super(context);
    }

    public void getChatMessageList(HttpApiResponse businessResponse,
                                   String to_user, String from_user) {

        // The callback reads this field when the reply arrives, so it uses whichever api object
        // the latest call stored.
        this.ecapiChatMessageListApi = new EcapiChatMessageListApi();
        this.ecapiChatMessageListApi.request.to_user = to_user;
        this.ecapiChatMessageListApi.request.from_user = from_user;
        this.ecapiChatMessageListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ChatMessageListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        ChatMessageListModel.this.ecapiChatMessageListApi.response.fromJson(jo);
                        // Clearing follows a successful parse, so a JSONException leaves the
                        // previous list.
                        ChatMessageListModel.this.messages.clear();
                        ChatMessageListModel.this.messages.addAll(ChatMessageListModel.this.ecapiChatMessageListApi.response.messages);
                        ChatMessageListModel.this.ecapiChatMessageListApi.httpApiResponse.OnHttpResponse(ChatMessageListModel.this.ecapiChatMessageListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(ChatMessageListModel.this.mContext, EcapiChatMessageListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Any JSONException here leaves params empty; the request still goes out.
            params = Utils.transformJsonToMap(ecapiChatMessageListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiChatMessageListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);

    }

}
