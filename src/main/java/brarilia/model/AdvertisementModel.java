/*
 * Fetches the advertisement list from the server and keeps the latest result in a public list.
 * getAdvertisements builds a fresh request object, stores the caller's listener on it, and sends
 * the request's fields as parameters. The reply callback runs the body through decryptData, parses
 * it into that same object, replaces the list and then notifies the listener. A nonzero error code
 * goes to the app-wide error handler instead, and the listener is not called.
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

import brarilia.protocol.ADVERTISEMENT;
import brarilia.protocol.EcapiAdvertisementApi;

public class AdvertisementModel extends BaseModel {
    private EcapiAdvertisementApi ecapiAdvertisementApi;
    /**
     * The same list object is cleared and refilled on each successful reply. It keeps its old
     * contents when a reply fails or cannot be parsed.
     */
    public ArrayList<ADVERTISEMENT> advertisements = new ArrayList<ADVERTISEMENT>();
    public AdvertisementModel(Context context) {
        super(context);
    }
    public void  getAdvertisements(HttpApiResponse businessResponse) {
        this.ecapiAdvertisementApi = new EcapiAdvertisementApi();
        this.ecapiAdvertisementApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                AdvertisementModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // Parsing runs before the list is cleared, so a JSONException here leaves
                        // the previous advertisements in place.
                        AdvertisementModel.this.ecapiAdvertisementApi.response.fromJson(jo);
                        AdvertisementModel.this.advertisements.clear();
                        AdvertisementModel.this.advertisements.addAll(AdvertisementModel.this.ecapiAdvertisementApi.response.advertisements);
                        AdvertisementModel.this.ecapiAdvertisementApi.httpApiResponse.OnHttpResponse(AdvertisementModel.this.ecapiAdvertisementApi);
                    } else {
                        NetworkErrorHandler.handleAppError(AdvertisementModel.this.mContext, EcapiAdvertisementApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If the request cannot be serialized, params stays an empty map and the call still
            // goes out without parameters.
            params = Utils.transformJsonToMap(ecapiAdvertisementApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiAdvertisementApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
