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

import brarilia.protocol.EcapiThemeSkinListApi;
import brarilia.protocol.THEME_SKIN;

/**
 * Keeps the theme skin list across pages. getThemeSkins replaces the list with page 1, and
 * getThemeSkinsMore appends the next page to it.
 */
public class ThemeSkinListModel extends BaseModel {

    private EcapiThemeSkinListApi ecapiThemeSkinListApi;
    public final ArrayList<THEME_SKIN> themeSkins = new ArrayList<>();

    public int more;
    private int pagerNum = 10;

    public ThemeSkinListModel(Context context) {
        super(context);
    }

	public void getThemeSkins(HttpApiResponse businessResponse) {
		// The call is dropped while one to this URI is in flight: leave before replacing the field
		// that the pending reply reads.
		if (isSendingMessage(EcapiThemeSkinListApi.apiURI)) {
			return;
		}
		this.ecapiThemeSkinListApi = new EcapiThemeSkinListApi();
        this.ecapiThemeSkinListApi.request.page = 1;
        this.ecapiThemeSkinListApi.request.per_page = pagerNum;
		this.ecapiThemeSkinListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
        		
                JSONObject object = decryptData(jo);
                // The base-class callback runs before the error code is checked, so it runs for
                // both success and failure.
                ThemeSkinListModel.this.callback(this, url, object, status);

                try {
                    int error_code = status.getErrorCode();
                    // 请求成功
                    if (error_code == 0) {
                        // fromJson runs before the list is touched. If it throws JSONException,
                        // themeSkins and more keep their old values and the listener is not
                        // called.
                        ecapiThemeSkinListApi.response.fromJson(object);
                        // Cleared first so that a refresh replaces the list instead of adding page
                        // 1 a second time.
                        themeSkins.clear();
                        themeSkins.addAll(ecapiThemeSkinListApi.response.themeSkins);
                        // Callers read more to decide whether to ask for another page.
                        more = ecapiThemeSkinListApi.response.paged.more;
                        ecapiThemeSkinListApi.httpApiResponse.OnHttpResponse(ecapiThemeSkinListApi);
                    }
                    // 请求失败
                    else {
                        // On failure the list and more stay as they were, and businessResponse is
                        // never called.
                        NetworkErrorHandler.handleAppError(
                                mContext,
                                EcapiThemeSkinListApi.apiURI,
                                error_code,
                                status.getErrorDesc());
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        // Sent only when no request to this URI is in flight.
        if (!isSendingMessage(ecapiThemeSkinListApi.apiURI)) {
        	Map<String, Object> params = new HashMap<String, Object>();
    		try {
    			// If toJson throws, params stays an empty map and the request is still sent.
    			params = Utils.transformJsonToMap(ecapiThemeSkinListApi.request.toJson());
    		} catch (JSONException e) {
    			e.printStackTrace();
    		} 
    		
    		cb.url(ecapiThemeSkinListApi.apiURI).type(JSONObject.class).params(params);
    		ajax(cb);
        }
	}
	
	public void getThemeSkinsMore(HttpApiResponse businessResponse) {
        if (isSendingMessage(EcapiThemeSkinListApi.apiURI)) {
            return;
        }
        this.ecapiThemeSkinListApi = new EcapiThemeSkinListApi();
        // The next page number comes from the count already held. With pagerNum 10 and 20 skins
        // held, 20 / 10 + 1 = 3. This assumes every earlier page came back full.
        this.ecapiThemeSkinListApi.request.page = themeSkins.size() / pagerNum + 1;
        this.ecapiThemeSkinListApi.request.per_page = pagerNum;
        this.ecapiThemeSkinListApi.httpApiResponse = businessResponse;
        
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
        		
                JSONObject object = decryptData(jo);
                ThemeSkinListModel.this.callback(this, url, object, status);
                
                int error_code = status.getErrorCode();
                try {
                    // 请求成功
                    if (error_code == 0) {
                    
                        ecapiThemeSkinListApi.response.fromJson(object);
                        // No clear here, so pages stack up in the order their responses arrive.
                        themeSkins.addAll(ecapiThemeSkinListApi.response.themeSkins);
                        more = ecapiThemeSkinListApi.response.paged.more;
                        ecapiThemeSkinListApi.httpApiResponse.OnHttpResponse(ecapiThemeSkinListApi);
                    }
                    // 请求失败
                    else {
                        NetworkErrorHandler.handleAppError(
                                mContext,
                                EcapiThemeSkinListApi.apiURI,
                                error_code,
                                status.getErrorDesc());
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
		        
		    }
        
		};
        
        if (!isSendingMessage(ecapiThemeSkinListApi.apiURI) && !isSendingMessage(ecapiThemeSkinListApi.apiURI)) {
            
        	Map<String, Object> params = new HashMap<String, Object>();
    		try {
    			params = Utils.transformJsonToMap(ecapiThemeSkinListApi.request.toJson());
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		
    		cb.url(ecapiThemeSkinListApi.apiURI).type(JSONObject.class).params(params);
    		ajax(cb);
        }
        
    }
}
