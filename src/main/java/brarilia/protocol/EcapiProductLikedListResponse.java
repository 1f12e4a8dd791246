/*
 * Turns a liked-products reply into its paging block and one PRODUCT per array element.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductLikedListResponse {

    public ArrayList<PRODUCT> products = new ArrayList<>();
    public PAGED paged = new PAGED();

    /**
     * A reply without "products" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            paged.fromJson(obj.optJSONObject("paged"));
            JSONArray array = obj.optJSONArray("products");
            // A missing array ends the loop at once; items are appended, so a second parse into
            // this instance keeps the first page's items.
            for (int i = 0; array != null && i < array.length(); i++) {
                PRODUCT item = new PRODUCT();
                item.fromJson(array.getJSONObject(i));
                products.add(item);
            }
        }
    }
}
