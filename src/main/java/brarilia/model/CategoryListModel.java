/*
 * Fetches the category list with a request that sets no fields here. On a zero error code the
 * reply is parsed into the public categories list, which is cleared and refilled before the
 * listener is called with the api object.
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

import brarilia.protocol.EcapiCategoryListApi;
import brarilia.protocol.CATEGORY;

/**
 * The product categories, for the category tab and screen.
 */
public class CategoryListModel extends BaseModel {

    private EcapiCategoryListApi ecapiCategoryListApi;
    /**
     * The categories of the last reply.
     */
    public ArrayList<CATEGORY> categories = new ArrayList<>();

    public CategoryListModel(Context context) {
        super(context);
    }

    public void getCategories(HttpApiResponse httpApiResponse) {
        // Each call stores a new api object in the field, and the callback reads that field when
        // the reply arrives.
        ecapiCategoryListApi = new EcapiCategoryListApi();
        ecapiCategoryListApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // decryptData hands the reply back as it is, and BaseModel.callback drops the
                // request from the in-flight list and dismisses any dialog, for errors as well as
                // successes.
                jo = decryptData(jo);
                CategoryListModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // If parsing throws, the old categories stay, the listener is not called
                        // and the error is only printed.
                        ecapiCategoryListApi.response.fromJson(jo);
                        categories.clear();
                        categories.addAll(ecapiCategoryListApi.response.categories);
                        ecapiCategoryListApi.httpApiResponse.OnHttpResponse(ecapiCategoryListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiCategoryListApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiCategoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ajax adds the token when logged in and sends asynchronously, so categories is filled
        // later, when the reply arrives.
        cb.url(EcapiCategoryListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
