/*
 * Requests page 1 of a product's reviews at one grade, ten per page. On success it replaces
 * reviews with that page and sets total from paged.total before calling the listener. Only page 1
 * is ever requested, so reviews holds at most one page of the reply, while total counts all
 * matching reviews.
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

import brarilia.protocol.EcapiReviewProductListApi;
import brarilia.protocol.REVIEW;

/**
 * The first page of a product's reviews of one grade (ENUM_REVIEW_GRADE), plus how many there
 * are in all.
 */
public class CommentModel extends BaseModel {

    private EcapiReviewProductListApi ecapiReviewProductListApi;
    public ArrayList<REVIEW> reviews = new ArrayList<>();
    /**
     * paged.total of the last reply: all reviews of the product with that grade.
     */
    public int total;
    /**
     * Sent as per_page. Example: with a total of 23, reviews holds the first 10 and total stays
     * 23.
     */
    private int pagerNum = 10;

    public CommentModel(Context context) {
        super(context);
    }

    public void commentList(HttpApiResponse httpApiResponse, String productId, int grade) {
        // The request is rebuilt on each call, so the product and grade of an earlier call do not
        // carry over.
        ecapiReviewProductListApi = new EcapiReviewProductListApi();
        ecapiReviewProductListApi.request.product = productId;
        ecapiReviewProductListApi.request.grade = grade;
        ecapiReviewProductListApi.request.page = 1;
        ecapiReviewProductListApi.request.per_page = pagerNum;
        ecapiReviewProductListApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                CommentModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // Parsing comes before any change, so a malformed reply keeps the old
                        // reviews and total and skips the listener.
                        ecapiReviewProductListApi.response.fromJson(jo);
                        reviews.clear();
                        reviews.addAll(ecapiReviewProductListApi.response.reviews);
                        total = ecapiReviewProductListApi.response.paged.total;
                        ecapiReviewProductListApi.httpApiResponse.OnHttpResponse(ecapiReviewProductListApi);
                    } else {
                        // A nonzero code leaves reviews and total untouched and is reported with
                        // this route's URI.
                        NetworkErrorHandler.handleAppError(mContext, EcapiReviewProductListApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiReviewProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiReviewProductListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
