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

import brarilia.protocol.EcapiShopListApi;
import brarilia.protocol.SHOP;

/**
 * Shops matching a keyword (null: all shops), sorted by sortKey and sortValue, page by page. The
 * two arguments between sortValue and keyword are null at every caller and are not sent.
 */
public class ShopSearchListModel extends BaseModel {

    /**
     * The newest request. A reply to an older one is dropped, so the list always belongs to the
     * last sort and keyword asked for.
     */
    private EcapiShopListApi ecapiShopListApi;
    public ArrayList<SHOP> shops = new ArrayList<>();
    private int pagerNum = 10;

    public ShopSearchListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces the list.
     */
    public void getSearchShops(HttpApiResponse httpApiResponse, int sortKey, int sortValue,
            String filter1, String filter2, String keyword) {
        getSearchShops(httpApiResponse, sortKey, sortValue, keyword, 1);
    }

    /**
     * Loads the page after the shops held and appends it.
     */
    public void getSearchShopsMore(HttpApiResponse httpApiResponse, int sortKey, int sortValue,
            String filter1, String filter2, String keyword) {
        getSearchShops(httpApiResponse, sortKey, sortValue, keyword, shops.size() / pagerNum + 1);
    }

    private void getSearchShops(HttpApiResponse httpApiResponse, int sortKey, int sortValue,
            String keyword, final int page) {
        final EcapiShopListApi api = new EcapiShopListApi();
        api.request.page = page;
        api.request.per_page = pagerNum;
        api.request.sort_key = sortKey;
        api.request.sort_value = sortValue;
        api.request.keyword = keyword;
        api.httpApiResponse = httpApiResponse;
        ecapiShopListApi = api;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                ShopSearchListModel.this.callback(this, url, jo, status);
                if (api != ecapiShopListApi) {
                    return;
                }
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        if (page == 1) {
                            shops.clear();
                        }
                        shops.addAll(api.response.shops);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiShopListApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiShopListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
