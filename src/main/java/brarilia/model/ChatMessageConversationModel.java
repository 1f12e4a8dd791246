/*
 * Loads the chat messages for the signed-in user, optionally from a point given by after, and
 * holds the last result in messages. The user is read lazily from the session's stored JSON with
 * Gson and cached in mUser. Each call then builds its own api object, which the reply callback
 * captures, so the reply parses into and notifies through that same object. A zero error code
 * replaces messages and notifies the listener; any other code goes to the shared error handler.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import com.google.gson.Gson;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.CHAT_MESSAGE;
import brarilia.protocol.EcapiChatMessageConversationApi;
import brarilia.protocol.USER;

public class ChatMessageConversationModel extends BaseModel {
    private EcapiChatMessageConversationApi ecapiChatMessageConversationApi;
    private USER mUser;
    public ArrayList<CHAT_MESSAGE> messages = new ArrayList<CHAT_MESSAGE>();
    public ChatMessageConversationModel(Context context) {
        super(context);
    }

    public void getChatMessageConversation(HttpApiResponse businessResponse,
                                           String after) {
        // Parsing happens once per model. If the session yields no user, mUser stays null and
        // parsing is tried again on the next call.
        if (mUser == null) {
            Gson gson = new Gson();
            mUser = gson.fromJson(SESSION.getInstance().getUserInfo(),
                    USER.class);

        }
        // The callback keeps this call's api object, so overlapping loads do not mix.
        final EcapiChatMessageConversationApi api = this.ecapiChatMessageConversationApi = new EcapiChatMessageConversationApi();
        // Without a user, user_id is left at its default and the request is still sent.
        if (mUser != null) {
            this.ecapiChatMessageConversationApi.request.user_id = mUser.id;
        }
        // Passed through as given; nothing here checks its value.
        this.ecapiChatMessageConversationApi.request.after = after;
        this.ecapiChatMessageConversationApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ChatMessageConversationModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // Cleared after fromJson succeeds, so a parse error keeps the earlier
                        // messages.
                        ChatMessageConversationModel.this.messages.clear();
                        ChatMessageConversationModel.this.messages.addAll(api.response.messages);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(ChatMessageConversationModel.this.mContext, EcapiChatMessageConversationApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiChatMessageConversationApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiChatMessageConversationApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

}
