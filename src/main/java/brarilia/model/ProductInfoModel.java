/*
 * Fetches one product by id over plain ajax, with no dialog. The parsed product is stored before
 * the listener is called, so the listener can read it from the model. Replies pass through
 * decryptData and the model's callback first. A nonzero error code goes to NetworkErrorHandler and
 * leaves product as it was.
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

import brarilia.protocol.EcapiProductGetApi;
import brarilia.protocol.PRODUCT;

/**
 * One product, as the goods detail screen shows it.
 */
public class ProductInfoModel extends BaseModel {

    private EcapiProductGetApi ecapiProductGetApi;
    /**
     * null until a reply holds a product, and after one that holds none.
     */
    public PRODUCT product;

    public ProductInfoModel(Context context) {
        super(context);
    }

    public void getProductInfo(HttpApiResponse httpApiResponse, String productId) {
        ecapiProductGetApi = new EcapiProductGetApi();
        // Each call builds a new api object, so a request never reuses the response of an earlier
        // one.
        ecapiProductGetApi.request.product = productId;
        ecapiProductGetApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ProductInfoModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // product is assigned only after fromJson returns; a JSONException skips
                        // the assignment and the listener, keeping the earlier product.
                        ecapiProductGetApi.response.fromJson(jo);
                        product = ecapiProductGetApi.response.product;
                        ecapiProductGetApi.httpApiResponse.OnHttpResponse(ecapiProductGetApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductGetApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A JSONException from toJson is printed and the empty map above is sent.
            params = Utils.transformJsonToMap(ecapiProductGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductGetApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
