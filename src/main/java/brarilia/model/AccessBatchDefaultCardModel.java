/*
 * Sends one batch request naming several routes and splits the reply back into the home page's
 * lists. The caller builds the BATCH_REQUEST entries, which getHeaderParam can fill from a
 * request's JSON, and passes them to getAccessBatch. getAccessBatch serialises the request, sends
 * it through BaseModel.ajax and, on success, parses each BATCH_RESPONSE by its route name. The
 * parsed parts replace the matching public lists, then the raw reply is stored in AppDataCenter
 * and the listener is told. A server error goes to NetworkErrorHandler and leaves every list and
 * more as they were.
 */
package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;
import appcore.utility.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.BANNER;
import brarilia.protocol.BATCH_REQUEST;
import brarilia.protocol.BATCH_RESPONSE;
import brarilia.protocol.BRAND;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcapiCategoryListResponse;
import brarilia.protocol.EcapiProductListResponse;
import brarilia.protocol.EcapiRecommendBrandListResponse;
import brarilia.protocol.EcapiRecommendProductListResponse;
import brarilia.protocol.EcapiaccessbatchApi;
import brarilia.protocol.EcapibannerlistResponse;
import brarilia.protocol.PRODUCT;

/**
 * Loads the home page's default card in one batch: banners, recommended products, categories,
 * recommended brands and the first page of sale products. The whole reply is kept in AppDataCenter as the default data that the
 * home page shows before the next load.
 */
public class AccessBatchDefaultCardModel extends BaseModel {

    public ArrayList<BANNER> banners = new ArrayList<>();
    public ArrayList<PRODUCT> recommendProducts = new ArrayList<>();
    public ArrayList<PRODUCT> saleProducts = new ArrayList<>();
    public ArrayList<CATEGORY> categories = new ArrayList<>();
    public ArrayList<BRAND> brands = new ArrayList<>();
    /**
     * paged.more of the sale products.
     */
    public int more;

    public AccessBatchDefaultCardModel(Context context) {
        super(context);
    }

    /**
     * Puts the request fields of one route into its batch entry.
     */
    public void getHeaderParam(JSONObject requestJson, BATCH_REQUEST batch) throws JSONException {
        // putAll adds the converted fields to whatever params the entry already has; a key present
        // in both takes the value from requestJson.
        batch.params.putAll(Utils.transformJsonToMap(requestJson));
    }

    /**
     * Lists of routes that the batch did not hold keep their contents. The lists are refilled in
     * place, so whoever holds one sees the new contents.
     */
    public void getAccessBatch(HttpApiResponse httpApiResponse, ArrayList<BATCH_REQUEST> batch) {
        // Each call has its own api object, so overlapping loads don't parse into one another.
        final EcapiaccessbatchApi ecapiaccessbatchApi = new EcapiaccessbatchApi();
        // The entries are serialised below by request.toJson, within this call, so they must be
        // complete before getAccessBatch is called.
        ecapiaccessbatchApi.request.batch = batch;
        ecapiaccessbatchApi.httpApiResponse = httpApiResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // decryptData in BaseModel returns the object unchanged. BaseModel.callback then
                // drops this request from the in-flight list and dismisses any progress dialog,
                // before the error code is looked at, so this happens for failures too.
                jo = decryptData(jo);
                AccessBatchDefaultCardModel.this.callback(this, url, jo, status);
                try {
                    int error_code = status.getErrorCode();
                    // Zero means success; any other code is reported with the batch URI and
                    // nothing is changed.
                    if (error_code == 0) {
                        ecapiaccessbatchApi.response.fromJson(jo);
                        // Every part is parsed before any list changes, so a JSONException keeps
                        // the old contents and skips the listener.
                        EcapibannerlistResponse bannerData = null;
                        EcapiProductListResponse saleData = null;
                        EcapiRecommendProductListResponse recommendData = null;
                        EcapiCategoryListResponse categoryData = null;
                        EcapiRecommendBrandListResponse brandData = null;
                        // A route name that appears twice makes the later part win, because each
                        // case builds a fresh response; a name not listed is ignored. Each part's
                        // data is a JSON string parsed on its own, so one malformed part throws
                        // and drops the whole update.
                        for (BATCH_RESPONSE response : ecapiaccessbatchApi.response.batch) {
                            switch (response.name) {
                                case "/v2/ecapi.banner.list":
                                    bannerData = new EcapibannerlistResponse();
                                    bannerData.fromJson(new JSONObject(response.data));
                                    break;
                                case "/v2/ecapi.product.list":
                                    saleData = new EcapiProductListResponse();
                                    saleData.fromJson(new JSONObject(response.data));
                                    break;
                                case "/v2/ecapi.recommend.product.list":
                                    recommendData = new EcapiRecommendProductListResponse();
                                    recommendData.fromJson(new JSONObject(response.data));
                                    break;
                                case "/v2/ecapi.category.list":
                                    categoryData = new EcapiCategoryListResponse();
                                    categoryData.fromJson(new JSONObject(response.data));
                                    break;
                                case "/v2/ecapi.recommend.brand.list":
                                    brandData = new EcapiRecommendBrandListResponse();
                                    brandData.fromJson(new JSONObject(response.data));
                                    break;
                            }
                        }
                        if (bannerData != null) {
                            banners.clear();
                            banners.addAll(bannerData.banners);
                        }
                        // more changes only together with the sale products, so it always belongs
                        // to the page those products came from.
                        if (saleData != null) {
                            saleProducts.clear();
                            saleProducts.addAll(saleData.products);
                            more = saleData.paged.more;
                        }
                        if (recommendData != null) {
                            recommendProducts.clear();
                            recommendProducts.addAll(recommendData.products);
                        }
                        if (categoryData != null) {
                            categories.clear();
                            categories.addAll(categoryData.categories);
                        }
                        if (brandData != null) {
                            brands.clear();
                            brands.addAll(brandData.brands);
                        }
                        // The whole reply is saved as text, including parts this model does not
                        // parse, and this happens before the listener is told.
                        AppDataCenter.getInstance().setDefaultData(jo.toString());
                        ecapiaccessbatchApi.httpApiResponse.OnHttpResponse(ecapiaccessbatchApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiaccessbatchApi.apiURI,
                                error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the trace, so the listener is not called and the
                    // stored default data stays as it was.
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If serialising fails, params stays empty and the request is still sent, carrying
            // only the token that ajax adds when logged in.
            params = Utils.transformJsonToMap(ecapiaccessbatchApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiaccessbatchApi.apiURI).type(JSONObject.class).params(params);
        // ajax adds the token and sends asynchronously to the configured service URL, so this
        // method returns before any reply.
        ajax(cb);
    }
}
