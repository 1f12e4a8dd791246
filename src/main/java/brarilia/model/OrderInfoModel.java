/*
 * Fetches one order by id, passing the caller's dialog to ajaxProgress. A successful reply is
 * parsed, and its order is stored before the listener is called. Replies go through decryptData
 * and the model's callback first. A nonzero error code goes to NetworkErrorHandler and leaves
 * order unchanged.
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

import brarilia.protocol.EcapiOrderGetApi;
import brarilia.protocol.ORDER;

/**
 * Loads one order; order holds the last successful reply.
 */
public class OrderInfoModel extends BaseModel {
    public ORDER order;
    private EcapiOrderGetApi ecapiOrderGetApi;

    public OrderInfoModel(Context context) {
        super(context);
    }

    public void getOrderDetail(HttpApiResponse businessResponse, String orderId, Dialog dialog) {
        ecapiOrderGetApi = new EcapiOrderGetApi();
        ecapiOrderGetApi.request.order = orderId;
        ecapiOrderGetApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                OrderInfoModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // order is set only after fromJson returns. A reply that fails to parse
                        // keeps the previous order and skips the listener, since only
                        // JSONException is caught and printed.
                        ecapiOrderGetApi.response.fromJson(object);
                        order = ecapiOrderGetApi.response.order;
                        ecapiOrderGetApi.httpApiResponse.OnHttpResponse(ecapiOrderGetApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderGetApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // Request fields become a flat parameter map; a JSONException from toJson leaves the
            // empty map above to be sent.
            params = Utils.transformJsonToMap(ecapiOrderGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiOrderGetApi.apiURI).type(JSONObject.class).params(params);
        // ajaxProgress is used rather than ajax, so this call takes the dialog the caller hands
        // in.
        ajaxProgress(cb, dialog);
    }
}
