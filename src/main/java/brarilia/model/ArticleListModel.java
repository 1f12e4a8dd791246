/*
 * Fetches one level of help articles. The id chosen by the caller goes into the request, a
 * successful reply replaces articles, and the listener gets the api object holding both the
 * request and the response.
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

import brarilia.protocol.ARTICLE;
import brarilia.protocol.EcapiArticleListApi;

/**
 * The help articles under one article, or the top level.
 */
public class ArticleListModel extends BaseModel {

    public ArrayList<ARTICLE> articles = new ArrayList<>();

    public ArticleListModel(Context context) {
        super(context);
    }

    /**
     * @param id the article whose entries are listed, null for the top level
     */
    public void getArticles(HttpApiResponse httpApiResponse, String id) {
        // A fresh local api object per call lets each reply be parsed into, and reported with, the
        // request that asked for it, even when calls overlap.
        final EcapiArticleListApi api = new EcapiArticleListApi();
        api.request.id = id;
        api.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // decryptData returns the reply as it is, and BaseModel.callback clears the
                // in-flight entry and any dialog before the error code is checked.
                jo = decryptData(jo);
                ArticleListModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // Parsing comes first, so a JSONException leaves the previous articles in
                        // place and skips the listener.
                        api.response.fromJson(jo);
                        articles.clear();
                        articles.addAll(api.response.articles);
                        api.httpApiResponse.OnHttpResponse(api);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiArticleListApi.apiURI,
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
        cb.url(EcapiArticleListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
