package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of both order and reward payments. The three parts are created up front and filled in
 * place, so they are never null; a part missing from the reply keeps null fields.
 */
public class EcapiPaymentPayResponse {

    public PAYMENT_ALIPAY alipay = new PAYMENT_ALIPAY();
    public PAYMENT_WXPAY wxpay = new PAYMENT_WXPAY();
    public PAYMENT_UNIONPAY unionpay = new PAYMENT_UNIONPAY();

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            alipay.fromJson(obj.optJSONObject("alipay"));
            wxpay.fromJson(obj.optJSONObject("wxpay"));
            unionpay.fromJson(obj.optJSONObject("unionpay"));
        }
    }
}
