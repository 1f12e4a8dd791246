/*
 * Loads the community banners and keeps them in banners for other code to read. getBanners makes a
 * new api object carrying the listener and sends its request fields as parameters. The callback
 * parses the decoded reply into that object, swaps in the new banners and notifies the listener. A
 * nonzero error code is routed to the shared error handler without a listener call.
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

import brarilia.protocol.BANNER;
import brarilia.protocol.EcapiCommunityBannerApi;

public class CommunityBannerModel extends BaseModel {
    private EcapiCommunityBannerApi ecapiCommunityBannerApi;
    /**
     * Never null. It is refilled in place on success, so any reference to this list sees the new
     * banners.
     */
    public ArrayList<BANNER> banners = new ArrayList<BANNER>();

    public CommunityBannerModel(Context context) {
        super(context);
    }

    public void getBanners(HttpApiResponse businessResponse) {

        this.ecapiCommunityBannerApi = new EcapiCommunityBannerApi();
        this.ecapiCommunityBannerApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // The base class handles the reply before the error code is checked.
                CommunityBannerModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        // Parsing before clearing keeps the old banners if the reply fails to
                        // parse.
                        CommunityBannerModel.this.ecapiCommunityBannerApi.response.fromJson(jo);
                        CommunityBannerModel.this.banners.clear();
                        CommunityBannerModel.this.banners.addAll(CommunityBannerModel.this.ecapiCommunityBannerApi.response.banners);
                        CommunityBannerModel.this.ecapiCommunityBannerApi.httpApiResponse.OnHttpResponse(CommunityBannerModel.this.ecapiCommunityBannerApi);
                    } else {
                        NetworkErrorHandler.handleAppError(CommunityBannerModel.this.mContext, EcapiCommunityBannerApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson fails, params remains an empty map and the request is still sent.
            params = Utils.transformJsonToMap(ecapiCommunityBannerApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiCommunityBannerApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

}
