/*
 * Reads the WeChat pay fields of a pay reply as text; each field stays null when its key is
 * missing or JSON null, and a null object leaves every field as it was.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat part of a pay reply; each field goes into the WeChat PayReq.
 */
public class PAYMENT_WXPAY implements Serializable {

    public String mch_id;
    public String prepay_id;
    public String nonce_str;
    public String timestamp;
    public String packages;
    public String sign;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            mch_id = Utils.getString(obj, "mch_id");
            prepay_id = Utils.getString(obj, "prepay_id");
            nonce_str = Utils.getString(obj, "nonce_str");
            timestamp = Utils.getString(obj, "timestamp");
            // The reply key is "packages", and the field uses the same spelling.
            packages = Utils.getString(obj, "packages");
            sign = Utils.getString(obj, "sign");
        }
    }
}
