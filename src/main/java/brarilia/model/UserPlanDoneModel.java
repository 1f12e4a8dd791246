package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import appcore.utility.NetworkErrorHandler;

import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.EcapiUserPlanDoneApi;

/**
 * Marks a plan as done. The results are exposed in isSuccess, count and wisdom.
 */
public class UserPlanDoneModel extends BaseModel {

    private EcapiUserPlanDoneApi ecapiUserPlanDoneApi;
	public boolean isSuccess;
	public int count;
	public String wisdom;
	
    public UserPlanDoneModel(Context context) {
        super(context);
    }

	public void done(HttpApiResponse businessResponse, String id, Dialog dialog) {
		this.ecapiUserPlanDoneApi = new EcapiUserPlanDoneApi();
		this.ecapiUserPlanDoneApi.request.plan_id = id;
		this.ecapiUserPlanDoneApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
        		
        		JSONObject object = decryptData(jo);
                UserPlanDoneModel.this.callback(this, url, object, status);
                
                int error_code = status.getErrorCode();
                try {
                    // 请求成功
                    if (error_code == 0) {
                    	
                    	// Parsed before isSuccess is set. A JSONException here skips both the
                    	// flags and the listener.
                    	ecapiUserPlanDoneApi.response.fromJson(object);
                    	isSuccess = true;
                    	count = ecapiUserPlanDoneApi.response.count;
                    	wisdom = ecapiUserPlanDoneApi.response.wisdom;
                        ecapiUserPlanDoneApi.httpApiResponse.OnHttpResponse(ecapiUserPlanDoneApi);
                    }
                    // 请求失败
                    else {
                        // Only isSuccess is reset on failure. count and wisdom keep the values
                        // from the last success.
                        isSuccess = false;
                        ecapiUserPlanDoneApi.httpApiResponse.OnHttpResponse(ecapiUserPlanDoneApi);
                        NetworkErrorHandler.handleAppError(
                                mContext,
                                EcapiUserPlanDoneApi.apiURI,
                                error_code,
                                status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, Object> params = new HashMap<String, Object>();
		try {
			params = Utils.transformJsonToMap(ecapiUserPlanDoneApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ecapiUserPlanDoneApi.apiURI).type(JSONObject.class).params(params);
		// Sent with the given dialog shown as progress.
		ajaxProgress(cb, dialog);

	}

	/**
	 * Posts the same plan-done call directly over HttpURLConnection as a form body and logs the id
	 * and each response line. It blocks the calling thread until the response has been read.
	 */
	public void test(String id)
	{
		HttpURLConnection conn;

		try {

			Log.e("TAG",id);
			URL url = new URL("https://api.shop.example/v2/ecapi.user.plan.done");
			conn = (HttpURLConnection)url.openConnection();

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


			// Both values are URL-encoded as UTF-8, so the body is plain ASCII. The token comes
			// from the SESSION singleton.
			String param=
					"plan_id="+ URLEncoder.encode(id,"utf-8")+
							"&token="+URLEncoder.encode(SESSION.getInstance().getToken(),"utf-8");



			OutputStream outputStream=conn.getOutputStream();
			// getBytes uses the default charset, which is harmless here because the encoded body
			// is ASCII.
			outputStream.write(param.getBytes());
			outputStream.flush();
			outputStream.close();

			// getInputStream throws IOException on an error status. That exception is caught below
			// and only printed.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String tempLine;

			while ((tempLine = reader.readLine()) != null) {
				Log.e("TAG", tempLine);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}


}
