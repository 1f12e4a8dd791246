/*
 * Pages through the cash gifts of one status. getCashGifts asks for page 1 and getCashGiftsMore
 * for the page after the gifts already held; both go through the private method, which builds the
 * request and records it as the newest. On success, page 1 replaces cashgifts and later pages are
 * appended, more takes paged.more, and the listener gets the api object.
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcapiCashgiftListApi;

/**
 * The user's cash gifts of one status (ENUM_CASHGIFT_STATUS), page by page.
 */
public class CashGiftListModel extends BaseModel {

    /**
     * The newest request. A reply to an older one is dropped, so after a change of status the
     * list never shows gifts of the status asked for before.
     */
    private EcapiCashgiftListApi ecapiCashgiftListApi;
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<>();
    /**
     * paged.more of the last accepted reply; it stays 0 until a reply arrives.
     */
    public int more;
    private int pagerNum = 10;

    public CashGiftListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces the list.
     */
    public void getCashGifts(HttpApiResponse httpApiResponse, int status) {
        getCashGifts(httpApiResponse, status, 1);
    }

    /**
     * Loads the page after the gifts held and appends it.
     */
    public void getCashGiftsMore(HttpApiResponse httpApiResponse, int status) {
        // Example: 20 gifts held give 20 / 10 + 1 = 3, so page 3 asks for gifts 21 to 30.
        getCashGifts(httpApiResponse, status, cashgifts.size() / pagerNum + 1);
    }

    private void getCashGifts(HttpApiResponse httpApiResponse, int status, final int page) {
        final EcapiCashgiftListApi api = new EcapiCashgiftListApi();
        api.request.page = page;
        api.request.per_page = pagerNum;
        api.request.status = status;
        api.httpApiResponse = httpApiResponse;
        // Recorded before sending, so the callback can tell whether a newer request has been made
        // since.
        ecapiCashgiftListApi = api;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // Called before the staleness check, so even a dropped reply leaves the in-flight
                // list and closes its dialog.
                CashGiftListModel.this.callback(this, url, jo, status);
                if (api != ecapiCashgiftListApi) {
                    return;
                }
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // page is captured per request, so clearing depends on which page this
                        // reply answers, not on the list's current size.
                        if (page == 1) {
                            cashgifts.clear();
                        }
                        cashgifts.addAll(api.response.cashgifts);
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCashgiftListApi.apiURI,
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
        cb.url(EcapiCashgiftListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
