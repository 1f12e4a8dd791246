/*
 * Keeps two paged message lists and two unread counts, each filled by its own request. Both list
 * methods work the same way: the page is 1 for a refresh or size / 10 + 1 for more, the reply is
 * parsed, the list is cleared only on refresh and then extended, and the listener gets the api
 * object. The unread methods send the message type's value and store the count in the field that
 * matches the captured type. Every reply first passes through BaseModel.callback, and a nonzero
 * code goes to NetworkErrorHandler with no field changed.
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

import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcapiMessageCountApi;
import brarilia.protocol.EcapiMessageOrderListApi;
import brarilia.protocol.EcapiMessageSystemListApi;
import brarilia.protocol.ORDER_MESSAGE;
import brarilia.protocol.SYSTEM_MESSAGE;

/**
 * System and logistics messages (a list call loads the first page, a more call appends the next),
 * and the unread count of each kind. Every call builds its own api object, so the listener can
 * read the request it answers (e.g. the type of a count) while both kinds are in flight.
 */
public class MessageModel extends BaseModel {

    public ArrayList<SYSTEM_MESSAGE> systemMessages = new ArrayList<>();
    public ArrayList<ORDER_MESSAGE> logisticsMessages = new ArrayList<>();
    /**
     * The unread counts stay 0 until the matching unread call succeeds; each reply overwrites its
     * count rather than adding to it.
     */
    public int systemCount;
    public int logisticsCount;

    /**
     * Page size for both lists, and also the divisor used to work out the next page number.
     */
    private int pagerNum = 10;

    public MessageModel(Context context) {
        super(context);
    }

    public void systemMessageList(HttpApiResponse businessResponse) {
        // Refresh: loads page 1 and, on success, replaces systemMessages.
        systemMessageList(businessResponse, false);
    }

    public void systemMessageListMore(HttpApiResponse businessResponse) {
        systemMessageList(businessResponse, true);
    }

    private void systemMessageList(HttpApiResponse businessResponse, final boolean more) {
        final EcapiMessageSystemListApi api = new EcapiMessageSystemListApi();
        // Example: with 10 system messages held, more gives page 10 / 10 + 1 = 2, while a refresh
        // always asks for page 1.
        api.request.page = more ? systemMessages.size() / pagerNum + 1 : 1;
        api.request.per_page = pagerNum;
        api.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                MessageModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // more is captured when the call is made, so a refresh reply clears the
                        // list even if appends have arrived in the meantime.
                        if (!more) {
                            systemMessages.clear();
                        }
                        // The page's messages are added at the end, in the order of the reply.
                        systemMessages.addAll(api.response.messages);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiMessageSystemListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the trace and leaves the list untouched without
                    // calling the listener.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiMessageSystemListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

    public void logisticsMessageList(HttpApiResponse businessResponse) {
        logisticsMessageList(businessResponse, false);
    }

    public void logisticsMessageListMore(HttpApiResponse businessResponse) {
        logisticsMessageList(businessResponse, true);
    }

    private void logisticsMessageList(HttpApiResponse businessResponse, final boolean more) {
        final EcapiMessageOrderListApi api = new EcapiMessageOrderListApi();
        // Same page rule as the system list, counted on logisticsMessages: 20 held give 20 / 10 +
        // 1 = 3.
        api.request.page = more ? logisticsMessages.size() / pagerNum + 1 : 1;
        api.request.per_page = pagerNum;
        api.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                MessageModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // A refresh clears only the logistics list; this path never touches
                        // systemMessages.
                        if (!more) {
                            logisticsMessages.clear();
                        }
                        logisticsMessages.addAll(api.response.messages);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiMessageOrderListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ajax adds the token when logged in and sends asynchronously, so this method returns at
        // once.
        cb.url(EcapiMessageOrderListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

    public void systemMessageUnread(HttpApiResponse businessResponse) {
        unread(businessResponse, ENUM_MESSAGE_TYPE.SYSTEM);
    }

    public void logisticsMessagesUnread(HttpApiResponse businessResponse) {
        unread(businessResponse, ENUM_MESSAGE_TYPE.ORDER);
    }

    /**
     * Fills systemCount or logisticsCount, by the type asked for.
     */
    private void unread(HttpApiResponse businessResponse, final ENUM_MESSAGE_TYPE type) {
        final EcapiMessageCountApi api = new EcapiMessageCountApi();
        // The server receives type.value(); the enum itself is kept in the closure to pick the
        // field.
        api.request.type = type.value();
        api.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                MessageModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(object);
                        // Any type other than SYSTEM writes logisticsCount; only the two public
                        // unread methods call this, with SYSTEM or ORDER.
                        if (type == ENUM_MESSAGE_TYPE.SYSTEM) {
                            systemCount = api.response.count;
                        } else {
                            logisticsCount = api.response.count;
                        }
                        // The listener is called after the count field is set, so it can read
                        // systemCount or logisticsCount directly.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        // On an error neither count changes.
                        NetworkErrorHandler.handleAppError(mContext, EcapiMessageCountApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiMessageCountApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
