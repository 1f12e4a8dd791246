/*
 * Turns a shop-list reply into its paging block and one SHOP per array element.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopListResponse {

    public ArrayList<SHOP> shops = new ArrayList<>();
    public PAGED paged = new PAGED();

    /**
     * A reply without "shops" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            paged.fromJson(obj.optJSONObject("paged"));
            JSONArray array = obj.optJSONArray("shops");
            // A missing "shops" array ends the loop at once; items are appended, so a second parse
            // into this instance keeps the earlier shops.
            for (int i = 0; array != null && i < array.length(); i++) {
                SHOP item = new SHOP();
                item.fromJson(array.getJSONObject(i));
                shops.add(item);
            }
        }
    }
}
