package brarilia.model;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcapiUserPlanDetailApi;
import brarilia.protocol.PLAN_DETAIL;

/**
 * Fetches the detail of one plan by id and exposes it as detail.
 */
public class UserPlanDetailModel extends BaseModel {

    private EcapiUserPlanDetailApi ecapiUserPlanDetailApi;
	public PLAN_DETAIL detail;

    public UserPlanDetailModel(Context context) {
        super(context);
    }

	public void getPlanDetail(HttpApiResponse businessResponse, String id) {
		this.ecapiUserPlanDetailApi = new EcapiUserPlanDetailApi();
		this.ecapiUserPlanDetailApi.request.id = id;
		this.ecapiUserPlanDetailApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
        		
                JSONObject object = decryptData(jo);
                UserPlanDetailModel.this.callback(this, url, object, status);

                int error_code = status.getErrorCode();
                try {
                    // 请求成功
                    if (error_code == 0) {
                        // If fromJson throws JSONException, detail keeps its previous value and
                        // the listener is not called.
                        ecapiUserPlanDetailApi.response.fromJson(object);
                        detail = ecapiUserPlanDetailApi.response.detail;
                        ecapiUserPlanDetailApi.httpApiResponse.OnHttpResponse(ecapiUserPlanDetailApi);
                    }
                    // 请求失败
                    else {
                    	// Reset before notifying so the listener never sees a detail left over
                    	// from an earlier id. The listener runs on both outcomes.
                    	detail = null;
                    	ecapiUserPlanDetailApi.httpApiResponse.OnHttpResponse(ecapiUserPlanDetailApi);
                        NetworkErrorHandler.handleAppError(
                                mContext,
                                EcapiUserPlanDetailApi.apiURI,
                                error_code,
                                status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        
        // Stays an empty map if toJson throws, and the request is still sent.
        Map<String, Object> params = new HashMap<String, Object>();
		try {
			params = Utils.transformJsonToMap(ecapiUserPlanDetailApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		cb.url(ecapiUserPlanDetailApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
