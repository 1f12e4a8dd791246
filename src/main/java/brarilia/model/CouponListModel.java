/*
 * Pages through the user's coupons. getCoupons requests page 1 and getCouponsMore the page after
 * those held; the private method builds the request, records it as the newest and sends it. A
 * reply to the newest request replaces the list on page 1 or is appended otherwise, updates more
 * from paged.more and calls the listener. Errors go to NetworkErrorHandler.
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

import brarilia.protocol.COUPON;
import brarilia.protocol.EcapiCouponListApi;

/**
 * The user's coupons, page by page.
 */
public class CouponListModel extends BaseModel {

    /**
     * The newest request. A reply to an older one is dropped.
     */
    private EcapiCouponListApi ecapiCouponListApi;
    public ArrayList<COUPON> coupons = new ArrayList<>();
    public int more;
    private int pagerNum = 10;

    public CouponListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces the list.
     */
    public void getCoupons(HttpApiResponse httpApiResponse) {
        getCoupons(httpApiResponse, 1);
    }

    /**
     * Loads the page after the coupons held and appends it.
     */
    public void getCouponsMore(HttpApiResponse httpApiResponse) {
        // Example: 30 coupons held give 30 / 10 + 1 = 4, the page holding coupons 31 to 40.
        getCoupons(httpApiResponse, coupons.size() / pagerNum + 1);
    }

    private void getCoupons(HttpApiResponse httpApiResponse, final int page) {
        final EcapiCouponListApi api = new EcapiCouponListApi();
        api.request.page = page;
        api.request.per_page = pagerNum;
        api.httpApiResponse = httpApiResponse;
        // Set before sending, so a reply that arrives after a newer call compares unequal and is
        // dropped.
        ecapiCouponListApi = api;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // Runs before the staleness check, so a dropped reply still leaves the in-flight
                // list.
                CouponListModel.this.callback(this, url, jo, status);
                if (api != ecapiCouponListApi) {
                    return;
                }
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        api.response.fromJson(jo);
                        // A refresh and a later append are told apart by the captured page, not by
                        // the state of the list when the reply arrives.
                        if (page == 1) {
                            coupons.clear();
                        }
                        coupons.addAll(api.response.coupons);
                        // Set only from accepted replies, so it always belongs to the page last
                        // added.
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCouponListApi.apiURI,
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
        cb.url(EcapiCouponListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
