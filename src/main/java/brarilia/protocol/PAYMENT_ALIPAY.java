package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay part of a pay reply, handed to AlixPayActivity as an Intent extra.
 */
public class PAYMENT_ALIPAY implements Serializable {

    /**
     * The signed order text the Alipay client is started with.
     */
    public String order_string;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            order_string = Utils.getString(obj, "order_string");
        }
    }
}
