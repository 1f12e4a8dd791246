package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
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
    /**
     * An ENUM_ORDER_STATUS value.
     */
    public int status;
    public SHOP shop;
    public ArrayList<ORDER_GOODS> goods = new ArrayList<>();
    public ArrayList<ORDER_PROMO> promos = new ArrayList<>();

    /**
     * shop is always replaced with a new object, so it is non-null after parsing.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            id = Utils.getString(obj, "id");
            total = Utils.getString(obj, "total");
            status = obj.optInt("status");
            SHOP shop = new SHOP();
            shop.fromJson(obj.optJSONObject("shop"));
            this.shop = shop;
            goods = new ArrayList<>();
            JSONArray array = obj.optJSONArray("goods");
            for (int i = 0; array != null && i < array.length(); i++) {
                ORDER_GOODS item = new ORDER_GOODS();
                item.fromJson(array.getJSONObject(i));
                goods.add(item);
            }
            promos = new ArrayList<>();
            array = obj.optJSONArray("promos");
            for (int i = 0; array != null && i < array.length(); i++) {
                ORDER_PROMO item = new ORDER_PROMO();
                item.fromJson(array.getJSONObject(i));
                promos.add(item);
            }
        }
    }
}
