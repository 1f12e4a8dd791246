/*
 * Fetches the products that go with one product id and keeps them in products. Each successful
 * reply replaces the previous list before the listener runs. Replies pass through decryptData and
 * the model's callback first. A nonzero error code goes to NetworkErrorHandler, and a
 * JSONException while parsing is printed with the list left as it was. The request goes through
 * plain ajax, with no dialog.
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

import brarilia.protocol.EcapiProductAccessoryListApi;
import brarilia.protocol.PRODUCT;

/**
 * Products that go with a product.
 */
public class ProductAccessoryModel extends BaseModel {

    private EcapiProductAccessoryListApi ecapiProductAccessoryListApi;
    /**
     * Filled in place and never reassigned, so references taken earlier stay current.
     */
    public ArrayList<PRODUCT> products = new ArrayList<>();

    public ProductAccessoryModel(Context context) {
        super(context);
    }

    public void accessoryList(HttpApiResponse httpApiResponse, String productId) {
        ecapiProductAccessoryListApi = new EcapiProductAccessoryListApi();
        // The id is sent as given, and a list for a different product replaces this one whole
        // rather than being merged with it.
        ecapiProductAccessoryListApi.request.product = productId;
        ecapiProductAccessoryListApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ProductAccessoryModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiProductAccessoryListApi.response.fromJson(jo);
                        // The list is replaced, not appended, since no page number is sent.
                        products.clear();
                        products.addAll(ecapiProductAccessoryListApi.response.products);
                        ecapiProductAccessoryListApi.httpApiResponse.OnHttpResponse(ecapiProductAccessoryListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductAccessoryListApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiProductAccessoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductAccessoryListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
