/*
 * Requests a single amount from the server and keeps it in the public amount field. getAmount
 * creates a new request object holding the caller's listener and sends it. On a zero error code
 * the callback parses the decoded reply, copies its amount and then notifies the listener. Other
 * codes are passed to the shared error handler without notifying.
 */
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

import brarilia.protocol.EcapiAmountApi;

public class AmountModel extends BaseModel {
    private EcapiAmountApi ecapiAmountApi;
    /**
     * Stays at 0.0 until the first successful reply, and keeps its last value when a later call
     * fails.
     */
    public double amount;
    public AmountModel(Context context) {
        super(context);
    }

    public void getAmount(HttpApiResponse businessResponse) {
        this.ecapiAmountApi = new EcapiAmountApi();
        this.ecapiAmountApi.httpApiResponse = businessResponse;

        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                jo = decryptData(jo);
                // The base class sees every reply first, whatever its error code.
                AmountModel.this.callback(this, url, jo, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        AmountModel.this.ecapiAmountApi.response.fromJson(jo);
                        // Copied before OnHttpResponse runs, so the listener can read it from this
                        // model.
                        AmountModel.this.amount = AmountModel.this.ecapiAmountApi.response.amount;
                        AmountModel.this.ecapiAmountApi.httpApiResponse.OnHttpResponse(AmountModel.this.ecapiAmountApi);
                    } else {
                        NetworkErrorHandler.handleAppError(AmountModel.this.mContext, EcapiAmountApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(ecapiAmountApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(EcapiAmountApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
