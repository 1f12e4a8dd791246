/*
 * Fetches the list of payment types with no request fields set, passing the caller's dialog to
 * ajaxProgress. A successful reply is parsed and copied into payment_types, which the listener
 * then reads from the model. A nonzero error code goes to NetworkErrorHandler and leaves the list
 * as it was.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.EcapiPaymentTypesListApi;
import brarilia.protocol.PAYMENT_TYPE;

/**
 * Loads the ways to pay; each successful reply replaces payment_types.
 */
public class PaymentTypeListModel extends BaseModel {
    /**
     * The same list object serves for the model's whole life and is cleared and refilled in place,
     * so a reference taken earlier still sees the current types.
     */
    public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<>();
    private EcapiPaymentTypesListApi ecapiPaymentTypesListApi;

    public PaymentTypeListModel(Context context) {
        super(context);
    }

    public void list(HttpApiResponse businessResponse, Dialog dialog) {
        ecapiPaymentTypesListApi = new EcapiPaymentTypesListApi();
        ecapiPaymentTypesListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                PaymentTypeListModel.this.callback(this, url, object, status);
                try {
                    int error_code = status.getErrorCode();
                    if (error_code == 0) {
                        ecapiPaymentTypesListApi.response.fromJson(object);
                        // clear follows fromJson, so a reply that fails to parse keeps the old
                        // types, while a successful empty reply leaves the list empty.
                        payment_types.clear();
                        payment_types.addAll(ecapiPaymentTypesListApi.response.payment_types);
                        ecapiPaymentTypesListApi.httpApiResponse.OnHttpResponse(ecapiPaymentTypesListApi);
                    } else {
                        NetworkErrorHandler.handleAppError(mContext, EcapiPaymentTypesListApi.apiURI, error_code, status.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            // The request has no fields set here, but its JSON is still turned into the parameter
            // map sent with the call.
            params = Utils.transformJsonToMap(ecapiPaymentTypesListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiPaymentTypesListApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb, dialog);
    }
}
