/*
 * Loads products page by page from one of two endpoints, chosen per call: the filtered product
 * list when keyword is null, the keyword search otherwise. Both public methods reach the private
 * getProducts, which builds the matching request, remembers it in lastApi and sends it. The
 * callback ignores stale replies, parses with the response type that matches the request, then
 * clears the list on page 1 or appends. The listener receives the api object itself, so its
 * concrete type tells which endpoint answered.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiSearchProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * Sorted products, page by page: without a keyword from the product list (the listener gets an
 * EcapiProductListApi), with one from the search (an EcapiSearchProductListApi). brand, category
 * and shop filter the plain list.
 */
public class ProductListModel extends BaseModel {

    /**
     * Not final: a caller may hand in a list that the next pages are appended to.
     */
    public ArrayList<PRODUCT> products = new ArrayList<>();
    /**
     * The newest request. A reply to an older one is dropped, so the list always belongs to the
     * last keyword and sort asked for.
     */
    private HttpApi lastApi;
    /**
     * Page size. It is sent as per_page and is also the divisor for the next page number.
     */
    private int pagerNum = 10;

    public ProductListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces the list.
     */
    public void getSortProducts(HttpApiResponse httpApiResponse, int sortKey, int sortValue,
            String brand, String category, String shop, String keyword) {
        getProducts(httpApiResponse, sortKey, sortValue, brand, category, shop, keyword, 1);
    }

    /**
     * Loads the page after the products held and appends it; 20 products at 10 per page ask for
     * page 3.
     */
    public void getSortProductsNext(HttpApiResponse httpApiResponse, int sortKey, int sortValue,
            String brand, String category, String shop, String keyword) {
        // The next page comes from the list length, so a list handed in from outside shifts the
        // page asked for: 13 products give 13 / 10 + 1 = 2.
        getProducts(httpApiResponse, sortKey, sortValue, brand, category, shop, keyword,
                products.size() / pagerNum + 1);
    }

    private void getProducts(HttpApiResponse httpApiResponse, int sortKey, int sortValue,
            String brand, String category, String shop, String keyword, final int page) {
        // Declared final so the anonymous callback can capture them.
        final HttpApi api;
        final String apiURI;
        JSONObject request = null;
        try {
            // Any non-null keyword, even an empty one, takes the search branch, where brand,
            // category and shop are not sent.
            if (keyword == null) {
                EcapiProductListApi listApi = new EcapiProductListApi();
                listApi.request.sort_key = sortKey;
                listApi.request.sort_value = sortValue;
                listApi.request.brand = brand;
                listApi.request.category = category;
                listApi.request.shop = shop;
                listApi.request.page = page;
                listApi.request.per_page = pagerNum;
                request = listApi.request.toJson();
                api = listApi;
                apiURI = EcapiProductListApi.apiURI;
            } else {
                EcapiSearchProductListApi searchApi = new EcapiSearchProductListApi();
                searchApi.request.keyword = keyword;
                searchApi.request.sort_key = sortKey;
                searchApi.request.sort_value = sortValue;
                searchApi.request.page = page;
                searchApi.request.per_page = pagerNum;
                request = searchApi.request.toJson();
                api = searchApi;
                apiURI = EcapiSearchProductListApi.apiURI;
            }
        } catch (JSONException e) {
            // If serialization fails, nothing is sent and lastApi still points to the previous
            // request, so that request's reply is still accepted.
            e.printStackTrace();
            return;
        }
        api.httpApiResponse = httpApiResponse;
        // Set before the request goes out, so a reply to any earlier call fails the identity check
        // below.
        lastApi = api;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // The base handler runs before the staleness check, so dropped replies still pass
                // through it.
                ProductListModel.this.callback(this, url, jo, status);
                if (api != lastApi) {
                    return;
                }
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ArrayList<PRODUCT> result;
                        // api is exactly one of the two types built above; the cast picks the
                        // response class that parses this endpoint's JSON.
                        if (api instanceof EcapiProductListApi) {
                            ((EcapiProductListApi) api).response.fromJson(jo);
                            result = ((EcapiProductListApi) api).response.products;
                        } else {
                            ((EcapiSearchProductListApi) api).response.fromJson(jo);
                            result = ((EcapiSearchProductListApi) api).response.products;
                        }
                        // page is captured per call, so a reply to page 1 replaces the list while
                        // replies to later pages add to it.
                        if (page == 1) {
                            products.clear();
                        }
                        products.addAll(result);
                        // Not reached on a non-zero error code or a parse failure, so the listener
                        // hears only of successes.
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, apiURI, error_code,
                                status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // On failure params stays empty and the call still goes out without parameters.
            params = Utils.transformJsonToMap(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
