/*
 * Reads a coupon list reply into paged and COUPON objects in array order.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCouponListResponse {

    public ArrayList<COUPON> coupons = new ArrayList<>();
    public PAGED paged = new PAGED();

    /**
     * A reply without "coupons" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // The same PAGED object is refilled on each parse rather than replaced.
            paged.fromJson(obj.optJSONObject("paged"));
            JSONArray array = obj.optJSONArray("coupons");
            // Coupons are appended without clearing the list; a non-object element makes
            // getJSONObject throw.
            for (int i = 0; array != null && i < array.length(); i++) {
                COUPON item = new COUPON();
                item.fromJson(array.getJSONObject(i));
                coupons.add(item);
            }
        }
    }
}
