package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UnionPay part of a pay reply.
 */
public class PAYMENT_UNIONPAY implements Serializable {

    /**
     * Transaction number for the UnionPay client; null when the reply has none.
     */
    public String tn;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            tn = Utils.getString(obj, "tn");
        }
    }
}
