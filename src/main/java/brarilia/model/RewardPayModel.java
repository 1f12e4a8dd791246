/*
 * Submits an order serial number and a code for payment and, on success, keeps the three payment
 * payloads the server returns. The request is converted to a parameter map and sent with
 * ajaxProgress on the given dialog, and the decrypted reply goes to the base class callback first.
 * With error code zero the response is parsed, alipay, wxpay and unionpay are copied from it, and
 * the listener is notified. Any other code goes only to NetworkErrorHandler.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.EcapiRewardPayApi;
import brarilia.protocol.PAYMENT_ALIPAY;
import brarilia.protocol.PAYMENT_UNIONPAY;
import brarilia.protocol.PAYMENT_WXPAY;

public class RewardPayModel extends BaseModel {
    /**
     * These three are assigned together from one parsed response, so after a success they all come
     * from the same reply; a failed call leaves the previous values.
     */
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;
    private EcapiRewardPayApi ecapiRewardPayApi;

    public RewardPayModel(Context context) {
        super(context);
    }

    public void pay(final HttpApiResponse businessResponse, String order_sn, String code, final Dialog dialog) {
        ecapiRewardPayApi = new EcapiRewardPayApi();
        ecapiRewardPayApi.request.order_sn = order_sn;
        ecapiRewardPayApi.request.code = code;
        ecapiRewardPayApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                RewardPayModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiRewardPayApi.response.fromJson(object);
                        alipay = ecapiRewardPayApi.response.alipay;
                        wxpay = ecapiRewardPayApi.response.wxpay;
                        unionpay = ecapiRewardPayApi.response.unionpay;
                        ecapiRewardPayApi.httpApiResponse.OnHttpResponse(ecapiRewardPayApi);
                    } else {
                        // Passes the reply's url rather than the static apiURI that the other
                        // models in this package report.
                        NetworkErrorHandler.handleAppError(mContext, url, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(ecapiRewardPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiRewardPayApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
