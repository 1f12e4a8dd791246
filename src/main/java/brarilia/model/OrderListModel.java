/*
 * Fetches the user's orders of one status ten to a page. Page 1 replaces the list, later pages are
 * appended, and paged.more is recorded before the listener is called. Each call makes a fresh api
 * object and stores it as the newest request. Its callback checks that identity, so only the
 * latest request's reply can change orders or reach the listener.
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

import brarilia.protocol.ORDER;
import brarilia.protocol.EcapiOrderListApi;

/**
 * The user's orders of one status (ENUM_ORDER_STATUS), page by page.
 */
public class OrderListModel extends BaseModel {

    /**
     * The newest request. A reply to an older one is dropped, so after a change of status the
     * list never shows orders of the status asked for before.
     */
    private EcapiOrderListApi ecapiOrderListApi;
    public ArrayList<ORDER> orders = new ArrayList<>();
    public int more;
    private int pagerNum = 10;

    public OrderListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces the list.
     */
    public void getOrders(HttpApiResponse httpApiResponse, int status) {
        getOrders(httpApiResponse, status, 1);
    }

    /**
     * Loads the page after the orders held and appends it.
     */
    public void getOrdersMore(HttpApiResponse httpApiResponse, int status) {
        // The next page comes from the count held: 30 orders held gives 30/10 + 1 = 4. The status
        // passed must match the one that filled the list, since the count is not kept per status.
        getOrders(httpApiResponse, status, orders.size() / pagerNum + 1);
    }

    private void getOrders(HttpApiResponse httpApiResponse, int status, final int page) {
        final EcapiOrderListApi api = new EcapiOrderListApi();
        api.request.page = page;
        api.request.per_page = pagerNum;
        api.request.status = status;
        api.httpApiResponse = httpApiResponse;
        // Stored before the request goes out, so the callback of any earlier request still in
        // flight finds a different object and returns early.
        ecapiOrderListApi = api;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                OrderListModel.this.callback(this, url, jo, status);
                // Identity, not equality, is compared. The check runs after the model's callback,
                // so that callback still sees a reply that is dropped here.
                if (api != ecapiOrderListApi) {
                    return;
                }
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        if (page == 1) {
                            orders.clear();
                        }
                        orders.addAll(api.response.orders);
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiOrderListApi.apiURI,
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
        cb.url(EcapiOrderListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
