/*
 * Asks the server to pay an order with a given payment code, passing the caller's dialog to
 * ajaxProgress. On error code 0 the reply is parsed, and its alipay, wxpay and unionpay parts are
 * copied into public fields before the listener runs, so the listener can read them from the
 * model. On any other code NetworkErrorHandler handles the error and the fields keep their earlier
 * values.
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

import brarilia.protocol.EcapiPaymentPayApi;
import brarilia.protocol.PAYMENT_ALIPAY;
import brarilia.protocol.PAYMENT_UNIONPAY;
import brarilia.protocol.PAYMENT_WXPAY;

/**
 * Pays a regular order: holds the alipay, wxpay and unionpay parts of the last successful reply.
 */
public class PaymentPayModel extends BaseModel {
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;
    private EcapiPaymentPayApi ecapiPaymentPayApi;

    public PaymentPayModel(Context context) {
        super(context);
    }

    public void pay(HttpApiResponse businessResponse, String orderId, String code, Dialog dialog) {
        ecapiPaymentPayApi = new EcapiPaymentPayApi();
        ecapiPaymentPayApi.request.order = orderId;
        // code is sent next to the order id exactly as given; nothing here checks it against the
        // list of payment types.
        ecapiPaymentPayApi.request.code = code;
        ecapiPaymentPayApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                PaymentPayModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        // All three fields are overwritten on each success, whatever the reply
                        // holds, so a part from an earlier payment is never kept next to parts
                        // from a new one.
                        ecapiPaymentPayApi.response.fromJson(object);
                        alipay = ecapiPaymentPayApi.response.alipay;
                        wxpay = ecapiPaymentPayApi.response.wxpay;
                        unionpay = ecapiPaymentPayApi.response.unionpay;
                        ecapiPaymentPayApi.httpApiResponse.OnHttpResponse(ecapiPaymentPayApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiPaymentPayApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure lands here after fromJson throws, before any field is set or
                    // the listener is called.
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(ecapiPaymentPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPaymentPayApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
