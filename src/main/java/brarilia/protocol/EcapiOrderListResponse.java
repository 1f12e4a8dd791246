/*
 * Turns an order-list reply into its paging block and one ORDER per array element.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderListResponse {

    public ArrayList<ORDER> orders = new ArrayList<>();
    public PAGED paged = new PAGED();

    /**
     * A reply without "orders" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            paged.fromJson(obj.optJSONObject("paged"));
            JSONArray array = obj.optJSONArray("orders");
            // A missing "orders" array ends the loop at once; items are appended, so a second
            // parse into the same instance keeps the earlier ones.
            for (int i = 0; array != null && i < array.length(); i++) {
                ORDER item = new ORDER();
                item.fromJson(array.getJSONObject(i));
                orders.add(item);
            }
        }
    }
}
