package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order of the user; it travels to the pay screens as the Intent extra "order".
 */
public class ORDER implements Serializable {

    public String id;
    /**
     * The amount to pay, as text.
     */
    public String total;
    public SHOP shop;

    /**
     * shop is always replaced with a new object, so it is non-null after parsing.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            id = Utils.getString(obj, "id");
            total = Utils.getString(obj, "total");
            SHOP shop = new SHOP();
            shop.fromJson(obj.optJSONObject("shop"));
            this.shop = shop;
        }
    }
}
