package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One discount on an order.
 */
public class ORDER_PROMO implements Serializable {

    /**
     * cashgift, score, preferential, goods_reduction, order_reduction or coupon_reduction.
     */
    public String promo;
    /**
     * The amount taken off, as a number text.
     */
    public String price;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            promo = obj.optString("promo");
            price = obj.optString("price");
        }
    }
}
