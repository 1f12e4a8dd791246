/*
 * Fetches the user's liked products ten at a time and keeps them in products, along with the
 * server's more flag. Both public loaders go through the private getProducts, which builds a new
 * request object, records it as the newest and sends it. The reply callback parses the reply,
 * clears the list for page 1 or appends otherwise, and then calls the listener. Only the newest
 * request's reply changes products and more.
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

import brarilia.protocol.EcapiProductLikedListApi;
import brarilia.protocol.PRODUCT;

/**
 * The products the user has liked (the favourites), page by page.
 */
public class ProductLikedListModel extends BaseModel {

    /**
     * The newest request. A reply to an older one is dropped.
     */
    private EcapiProductLikedListApi ecapiProductLikedListApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();
    /**
     * Set from the reply's paged.more on each accepted page. It stays unchanged after an error or
     * a dropped reply.
     */
    public int more;
    /**
     * Page size. It is sent as per_page and is also the divisor for the next page number, so
     * changing it changes both.
     */
    private int pagerNum = 10;

    public ProductLikedListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces the list.
     */
    public void getProducts(HttpApiResponse httpApiResponse) {
        getProducts(httpApiResponse, 1);
    }

    /**
     * Loads the page after the products held and appends it.
     */
    public void getProductsMore(HttpApiResponse httpApiResponse) {
        // Integer division: 15 held products give 15 / 10 + 1 = 2, and 25 give 3.
        getProducts(httpApiResponse, products.size() / pagerNum + 1);
    }

    private void getProducts(HttpApiResponse httpApiResponse, final int page) {
        final EcapiProductLikedListApi api = new EcapiProductLikedListApi();
        api.request.page = page;
        api.request.per_page = pagerNum;
        api.httpApiResponse = httpApiResponse;
        // Stored before sending, so the callback's identity check can tell this reply from a reply
        // to an earlier call.
        ecapiProductLikedListApi = api;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // The base handler runs before the staleness check, so dropped replies still pass
                // through it.
                ProductLikedListModel.this.callback(this, url, jo, status);
                if (api != ecapiProductLikedListApi) {
                    return;
                }
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // A JSONException in parsing skips the list update and the listener; it is
                        // only printed.
                        api.response.fromJson(jo);
                        if (page == 1) {
                            products.clear();
                        }
                        products.addAll(api.response.products);
                        more = api.response.paged.more;
                        // The listener is reached only on success; non-zero error codes go to
                        // handleAppError instead.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiProductLikedListApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If conversion throws, params stays the empty map and the request is sent without
            // parameters.
            params = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiProductLikedListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
