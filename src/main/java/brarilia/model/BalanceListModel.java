/*
 * Loads a paged list of balance records filtered by a status value and accumulates them in
 * balances. getBalances requests page 1 and replaces the list, while getBalancesMore derives the
 * next page from how many records are held and appends to it. Both share one api field and return
 * early while a request to the same URI is still pending. After each successful reply the more
 * value is copied from the paging data and the listener is notified.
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

import brarilia.protocol.BALANCE;
import brarilia.protocol.EcapiBalanceListApi;

public class BalanceListModel extends BaseModel {
    private EcapiBalanceListApi ecapiBalanceListApi;
    /**
     * Copied from paged.more on every successful reply, first page or later; 0 until then.
     */
    public int more;
    public ArrayList<BALANCE> balances = new ArrayList<>();
    /**
     * Page size used both in the request and in computing the next page number, so the two stay
     * consistent.
     */
    private int pagerNum = 10;
    public BalanceListModel(Context context) {
        super(context);
    }

    public void getBalances(HttpApiResponse httpApiResponse, int type) {
        // The call is dropped while one to this URI is in flight: leave before replacing the field
        // that the pending reply reads.
        if (isSendingMessage(EcapiBalanceListApi.apiURI)) {
            return;
        }
        this.ecapiBalanceListApi = new EcapiBalanceListApi();
        // A fresh load always starts at page 1 with the given status filter.
        this.ecapiBalanceListApi.request.page = 1;
        this.ecapiBalanceListApi.request.per_page = pagerNum;
        this.ecapiBalanceListApi.request.status = type;
        this.ecapiBalanceListApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                BalanceListModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        BalanceListModel.this.ecapiBalanceListApi.response.fromJson(jo);
                        // Cleared only after parsing succeeds, so a bad reply keeps the current
                        // rows.
                        BalanceListModel.this.balances.clear();
                        BalanceListModel.this.balances.addAll(BalanceListModel.this.ecapiBalanceListApi.response.balances);
                        BalanceListModel.this.more = BalanceListModel.this.ecapiBalanceListApi.response.paged.more;
                        BalanceListModel.this.ecapiBalanceListApi.httpApiResponse.OnHttpResponse(BalanceListModel.this.ecapiBalanceListApi);
                    } else {
                        // On a nonzero code the listener is not notified, and balances and more
                        // keep their previous values.
                        NetworkErrorHandler.handleAppError(BalanceListModel.this.mContext, EcapiBalanceListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        if (!BalanceListModel.this.isSendingMessage(EcapiBalanceListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // A serialization failure leaves params empty and the request is still sent.
                params = Utils.transformJsonToMap(ecapiBalanceListApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(EcapiBalanceListApi.apiURI).type(JSONObject.class).params(params);

            ajax(cb);
        }

    }

    /**
     * Appends the next page. Call it after getBalances with the same type, so the page number
     * matches the rows already held.
     */
    public void getBalancesMore(HttpApiResponse businessResponse, int type) {
        if (isSendingMessage(EcapiBalanceListApi.apiURI)) {
            return;
        }
        this.ecapiBalanceListApi = new EcapiBalanceListApi();
        // Integer division over the rows already held. With pagerNum 10, 20 rows give 20/10+1 =
        // page 3. 25 rows also give page 3, because the remainder is dropped. An empty list gives
        // page 1.
        this.ecapiBalanceListApi.request.page = this.balances.size() / pagerNum + 1;
        this.ecapiBalanceListApi.request.per_page = pagerNum;
        this.ecapiBalanceListApi.request.status = type;
        this.ecapiBalanceListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                BalanceListModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        BalanceListModel.this.ecapiBalanceListApi.response.fromJson(jo);
                        // Unlike getBalances there is no clear here: the new page is added after
                        // the existing rows.
                        BalanceListModel.this.balances.addAll(BalanceListModel.this.ecapiBalanceListApi.response.balances);
                        BalanceListModel.this.more = BalanceListModel.this.ecapiBalanceListApi.response.paged.more;
                        BalanceListModel.this.ecapiBalanceListApi.httpApiResponse.OnHttpResponse(BalanceListModel.this.ecapiBalanceListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(BalanceListModel.this.mContext, EcapiBalanceListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        if (!BalanceListModel.this.isSendingMessage(EcapiBalanceListApi.apiURI)) {
            if (!BalanceListModel.this.isSendingMessage(EcapiBalanceListApi.apiURI)) {
                Map<String, Object> params = new HashMap<String, Object>();
                try {
                    params = Utils.transformJsonToMap(ecapiBalanceListApi.request.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cb.url(EcapiBalanceListApi.apiURI).type(JSONObject.class).params(params);
                ajax(cb);
            }
        }

    }


}
