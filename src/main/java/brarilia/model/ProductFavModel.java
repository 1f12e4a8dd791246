/*
 * Likes or unlikes a product through two mirror-image request paths, each with its own api field
 * and callback, and both pass the caller's dialog to ajaxProgress. Each successful reply is
 * parsed, and isFavorited is set from that reply's is_liked, not from which call was made, before
 * the listener runs. A nonzero error code goes to NetworkErrorHandler and a parse failure is
 * printed; neither changes isFavorited or calls the listener.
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

import brarilia.protocol.EcapiProductLikeApi;
import brarilia.protocol.EcapiProductUnlikeApi;

/**
 * Adds a product to the user's favourites or takes it out, showing the dialog meanwhile.
 */
public class ProductFavModel extends BaseModel {

    /**
     * Separate fields for like and unlike, so a like and an unlike in flight together each report
     * through their own listener.
     */
    private EcapiProductLikeApi ecapiProductLikeApi;
    private EcapiProductUnlikeApi ecapiProductUnlikeApi;
    /**
     * is_liked of the product in the last reply; a failed request leaves it as it was.
     */
    public boolean isFavorited;

    public ProductFavModel(Context context) {
        super(context);
    }

    /**
     * Asks the server to like the product, but the result still comes from the reply: if the reply
     * says is_liked is 0, the model shows the product as not favourited.
     */
    public void fav(HttpApiResponse httpApiResponse, String productId, Dialog dialog) {
        ecapiProductLikeApi = new EcapiProductLikeApi();
        ecapiProductLikeApi.request.product = productId;
        ecapiProductLikeApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ProductFavModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiProductLikeApi.response.fromJson(jo);
                        // Only the value 1 counts as liked: 1 gives true, while 0 or any other
                        // number gives false.
                        isFavorited = ecapiProductLikeApi.response.product.is_liked == 1;
                        ecapiProductLikeApi.httpApiResponse.OnHttpResponse(ecapiProductLikeApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductLikeApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Request fields become a flat parameter map; if toJson throws, the empty map above is
            // sent.
            params = Utils.transformJsonToMap(ecapiProductLikeApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductLikeApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }

    /**
     * Same steps as fav, against the unlike endpoint; only the api type and URI differ.
     */
    public void unfav(HttpApiResponse httpApiResponse, String productId, Dialog dialog) {
        ecapiProductUnlikeApi = new EcapiProductUnlikeApi();
        ecapiProductUnlikeApi.request.product = productId;
        ecapiProductUnlikeApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ProductFavModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiProductUnlikeApi.response.fromJson(jo);
                        // Read from the reply rather than set to false, so the model follows what
                        // the server reports after the unlike.
                        isFavorited = ecapiProductUnlikeApi.response.product.is_liked == 1;
                        ecapiProductUnlikeApi.httpApiResponse.OnHttpResponse(ecapiProductUnlikeApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductUnlikeApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiProductUnlikeApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductUnlikeApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
