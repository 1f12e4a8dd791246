/*
 * Asks the recommendation endpoint for the first page of products related to a product, optionally
 * narrowed by a shop, and keeps them in products. recommend builds the request in the shared field
 * and sends it. A successful reply replaces the list before the listener is called. Error codes go
 * to the app error handler and leave the list as it was.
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

import brarilia.protocol.EcapiRecommendProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * Products recommended with a product and its shop.
 */
public class ProductRecommendModel extends BaseModel {

    /**
     * Replaced on each recommend call; the callback reads the request and response through this
     * field.
     */
    private EcapiRecommendProductListApi ecapiRecommendProductListApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();
    /**
     * Page size. Only the first page is ever requested here, so at most this many products arrive
     * per reply.
     */
    private int pagerNum = 10;

    public ProductRecommendModel(Context context) {
        super(context);
    }

    /**
     * Loads the first page and replaces the list. A null shopId is not sent. The flag is false at
     * every caller and changes nothing here.
     */
    public void recommend(HttpApiResponse httpApiResponse, String productId, String shopId, boolean flag) {
        ecapiRecommendProductListApi = new EcapiRecommendProductListApi();
        ecapiRecommendProductListApi.request.product = productId;
        ecapiRecommendProductListApi.request.shop = shopId;
        ecapiRecommendProductListApi.request.page = 1;
        ecapiRecommendProductListApi.request.per_page = pagerNum;
        ecapiRecommendProductListApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ProductRecommendModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiRecommendProductListApi.response.fromJson(jo);
                        // Cleared only after the reply has parsed, so a failed call keeps the
                        // previous recommendations.
                        products.clear();
                        products.addAll(ecapiRecommendProductListApi.response.products);
                        // The listener runs after the list is refilled, so it can read products
                        // directly.
                        ecapiRecommendProductListApi.httpApiResponse.OnHttpResponse(ecapiRecommendProductListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiRecommendProductListApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If conversion throws, the empty map stays and the request is sent without
            // parameters.
            params = Utils.transformJsonToMap(ecapiRecommendProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiRecommendProductListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
