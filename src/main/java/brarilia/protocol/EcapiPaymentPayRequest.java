/*
 * Builds the JSON body asking for the pay parameters of one order with one way to pay.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPaymentPayRequest implements Serializable {

    /**
     * The order id.
     */
    public String order;
    /**
     * A PAYMENT_TYPE code, e.g. "alipay.app".
     */
    public String code;

    /**
     * A null order or code leaves that key out of the body.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("order", order);
        json.put("code", code);
        return json;
    }
}
