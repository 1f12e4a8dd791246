/*
 * Reads one ordered product from its reply object: name and price as text, null when missing or
 * JSON null, and amount as a number, 0 when missing.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product line of an order.
 */
public class ORDER_GOODS implements Serializable {

    public String name;
    public String price;
    public int amount;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            name = Utils.getString(obj, "name");
            price = Utils.getString(obj, "price");
            amount = obj.optInt("amount");
        }
    }
}
