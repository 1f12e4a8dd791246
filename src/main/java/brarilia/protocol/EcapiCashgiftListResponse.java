/*
 * Reads a cash gift list reply into paged and CASHGIFT objects in array order.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCashgiftListResponse {

    public ArrayList<CASHGIFT> cashgifts = new ArrayList<>();
    public PAGED paged = new PAGED();

    /**
     * A reply without "cashgifts" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // The same PAGED object is refilled on every parse rather than replaced.
            paged.fromJson(obj.optJSONObject("paged"));
            JSONArray array = obj.optJSONArray("cashgifts");
            // Gifts are appended without clearing the list, so a second parse adds to the first
            // one's rows.
            for (int i = 0; array != null && i < array.length(); i++) {
                CASHGIFT item = new CASHGIFT();
                item.fromJson(array.getJSONObject(i));
                cashgifts.add(item);
            }
        }
    }
}
