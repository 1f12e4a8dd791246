/*
 * Loads a paged list of community entries for one category and keeps the loaded rows in a public
 * list. obtain starts again at page 1 and replaces the list. obtainMore works out the next page
 * from how many rows are already held and appends to that list. Both methods build a fresh
 * request, turn its JSON form into parameters and send it through the base class. The reply
 * callback decrypts and parses the reply, updates communities and more, and then calls the
 * caller's listener.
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

import brarilia.protocol.COMMUNITY;
import brarilia.protocol.EcapiCommunityCateListApi;

public class CommunityCateListModel extends BaseModel {
    private EcapiCommunityCateListApi ecapiCommunityCateListApi;
    /**
     * Holds the rows from every page loaded so far, in the order the server sent them. obtain
     * empties it and obtainMore only adds to it, so its size sets the next page number.
     */
    public ArrayList<COMMUNITY> communities = new ArrayList<COMMUNITY>();
    /**
     * Copied from the paged part of the last successful reply, and left as it was when a call
     * fails.
     */
    public int more;
    /**
     * Rows asked for per page; obtainMore divides by it, so it must stay above zero.
     */
    private int pagerNum = 10;

    public CommunityCateListModel(Context context)
    {
        super(context);
    }

    public void obtain(final HttpApiResponse businessResponse, String cat_id)
    {
        ecapiCommunityCateListApi = new EcapiCommunityCateListApi();
        ecapiCommunityCateListApi.request.cat_id = cat_id;
        ecapiCommunityCateListApi.request.page = 1;
        ecapiCommunityCateListApi.request.per_page = pagerNum;
        ecapiCommunityCateListApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = CommunityCateListModel.this.decryptData(jo);
                CommunityCateListModel.this.callback(this, url, jo, status);

                int error_code = status.getErrorCode();

                try {
                    // Only a zero error code counts as success, and the list is changed only after
                    // fromJson has parsed the reply.
                    if(error_code == 0) {
                        ecapiCommunityCateListApi.response.fromJson(jo);
                        // Clearing happens only after a successful first-page reply, so a failed
                        // reload keeps the old rows.
                        communities.clear();
                        communities.addAll(ecapiCommunityCateListApi.response.communities);
                        more = ecapiCommunityCateListApi.response.paged.more;
                        ecapiCommunityCateListApi.httpApiResponse.OnHttpResponse(ecapiCommunityCateListApi);
                    } else {
                        ecapiCommunityCateListApi.httpApiResponse.OnHttpResponse(ecapiCommunityCateListApi);
                        NetworkErrorHandler.handleAppError(mContext, EcapiCommunityCateListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, the exception is printed and the request still goes out with an
            // empty parameter map.
            params = Utils.transformJsonToMap(ecapiCommunityCateListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiCommunityCateListApi.apiURI).type(JSONObject.class).params(params);

        this.ajax(cb);
    }

    public void obtainMore(final HttpApiResponse businessResponse, String cat_id)
    {
        ecapiCommunityCateListApi = new EcapiCommunityCateListApi();
        ecapiCommunityCateListApi.request.cat_id = cat_id;
        // The page number comes from the rows already held. With 20 rows and 10 per page, 20 / 10
        // + 1 asks for page 3. Because of integer division, 25 rows also ask for page 3.
        ecapiCommunityCateListApi.request.page = communities.size() / pagerNum + 1;
        ecapiCommunityCateListApi.request.per_page = pagerNum;
        ecapiCommunityCateListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = CommunityCateListModel.this.decryptData(jo);
                CommunityCateListModel.this.callback(this, url, jo, status);

                int error_code = status.getErrorCode();

                try {
                    if(error_code == 0) {
                        ecapiCommunityCateListApi.response.fromJson(jo);
                        // Appends without clearing, so the new page follows the rows already in
                        // the list.
                        communities.addAll(ecapiCommunityCateListApi.response.communities);
                        more = ecapiCommunityCateListApi.response.paged.more;
                        ecapiCommunityCateListApi.httpApiResponse.OnHttpResponse(ecapiCommunityCateListApi);
                    } else {
                        ecapiCommunityCateListApi.httpApiResponse.OnHttpResponse(ecapiCommunityCateListApi);
                        NetworkErrorHandler.handleAppError(mContext, EcapiCommunityCateListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiCommunityCateListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiCommunityCateListApi.apiURI).type(JSONObject.class).params(params);

        this.ajax(cb);
    }
}
