package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A way to pay that the server offers.
 */
public class PAYMENT_TYPE implements Serializable {

    /**
     * "alipay.app", "wxpay.app" or "unionpay.app".
     */
    public String code;
    public String name;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            code = obj.optString("code");
            name = obj.optString("name");
        }
    }
}
