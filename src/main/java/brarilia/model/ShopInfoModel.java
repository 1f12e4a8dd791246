/*
 * Fetches one shop by id and keeps it in shop. getShopInfo builds the request and sends it. On a
 * successful reply it stores the parsed shop and then calls the listener. A non-zero error code
 * goes to the app error handler, and a parse failure is only printed; neither touches shop.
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

import brarilia.protocol.EcapiShopGetApi;
import brarilia.protocol.SHOP;

/**
 * The shop that sells a product.
 */
public class ShopInfoModel extends BaseModel {

    /**
     * Recreated on every call; the callback reads the response through this field.
     */
    private EcapiShopGetApi ecapiShopGetApi;
    /**
     * null until a reply holds a shop, and after one that holds none.
     */
    public SHOP shop;

    public ShopInfoModel(Context context) {
        super(context);
    }

    public void getShopInfo(HttpApiResponse httpApiResponse, String shopId) {
        ecapiShopGetApi = new EcapiShopGetApi();
        ecapiShopGetApi.request.shop = shopId;
        ecapiShopGetApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShopInfoModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiShopGetApi.response.fromJson(jo);
                        // Assigned before the listener runs, so the listener can read shop.
                        shop = ecapiShopGetApi.response.shop;
                        ecapiShopGetApi.httpApiResponse.OnHttpResponse(ecapiShopGetApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiShopGetApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If conversion fails, the request is sent with an empty parameter map.
            params = Utils.transformJsonToMap(ecapiShopGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiShopGetApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
