/*
 * Fetches the recommended brands once per getBrands call and holds them in brands. The request
 * carries no fields set here, only whatever its default JSON holds. On success the list is
 * replaced and the listener is called. On an error code the app error handler runs and the list
 * stays as it was.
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

import brarilia.protocol.EcapiRecommendBrandListApi;
import brarilia.protocol.BRAND;

/**
 * The recommended brands.
 */
public class RecommendBrandListModel extends BaseModel {

    /**
     * Recreated on every call; the callback reaches the response through this field.
     */
    private EcapiRecommendBrandListApi ecapiRecommendBrandListApi;
    /**
     * The brands of the last reply.
     */
    public ArrayList<BRAND> brands = new ArrayList<>();

    public RecommendBrandListModel(Context context) {
        super(context);
    }

    public void getBrands(HttpApiResponse httpApiResponse) {
        // A new request object per call, so no response data carries over from an earlier call.
        ecapiRecommendBrandListApi = new EcapiRecommendBrandListApi();
        ecapiRecommendBrandListApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                RecommendBrandListModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiRecommendBrandListApi.response.fromJson(jo);
                        // Clearing and then adding keeps the same list instance, so any holder of
                        // a reference to brands sees the new contents.
                        brands.clear();
                        brands.addAll(ecapiRecommendBrandListApi.response.brands);
                        ecapiRecommendBrandListApi.httpApiResponse.OnHttpResponse(ecapiRecommendBrandListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiRecommendBrandListApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure skips the list update and the listener; it is only printed.
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If conversion throws, the request is sent with an empty parameter map.
            params = Utils.transformJsonToMap(ecapiRecommendBrandListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiRecommendBrandListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
