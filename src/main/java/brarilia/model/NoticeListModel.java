/*
 * Fetches notices ten to a page and keeps them in one list: page 1 replaces the list and later
 * pages are appended. Each success also records the page's paged.more before the caller's listener
 * runs. The next page number is worked out from how many notices are already held, so the list and
 * its size should change only through these calls.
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

import brarilia.protocol.EcapiNoticeListApi;
import brarilia.protocol.NOTICE;

/**
 * Shop notices, page by page: the home page's ticker and the notice list.
 */
public class NoticeListModel extends BaseModel {

    public ArrayList<NOTICE> notices = new ArrayList<>();
    /**
     * paged.more of the last page loaded.
     */
    public int more;

    /**
     * Sent as per_page, and also used to work out the next page number from the list size.
     */
    private int pagerNum = 10;

    public NoticeListModel(Context context) {
        super(context);
    }

    /**
     * Loads page 1 and replaces the list.
     */
    public void getNotices(HttpApiResponse httpApiResponse) {
        getNotices(httpApiResponse, 1);
    }

    /**
     * Loads the page after the notices held and appends it.
     */
    public void getNoticesMore(HttpApiResponse httpApiResponse) {
        // Integer division: with 20 notices held this asks for page 20/10 + 1 = 3. With 9 held it
        // asks for page 1, which clears the list instead of appending.
        getNotices(httpApiResponse, notices.size() / pagerNum + 1);
    }

    private void getNotices(HttpApiResponse httpApiResponse, final int page) {
        final EcapiNoticeListApi api = new EcapiNoticeListApi();
        api.request.page = page;
        api.request.per_page = pagerNum;
        api.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                NoticeListModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // Parsing comes before clear, so a reply that throws JSONException leaves
                        // the list as it was and the listener is not called.
                        api.response.fromJson(jo);
                        // page is the final copy captured for this request, so each reply knows
                        // whether it was a refresh.
                        if (page == 1) {
                            notices.clear();
                        }
                        notices.addAll(api.response.notices);
                        more = api.response.paged.more;
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiNoticeListApi.apiURI,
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
        cb.url(EcapiNoticeListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
