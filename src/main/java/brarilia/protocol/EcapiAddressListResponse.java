/*
 * Turns an address list reply into ADDRESS objects, in the order of the addresses array.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAddressListResponse {

    public ArrayList<ADDRESS> addresses = new ArrayList<>();

    /**
     * A reply without "addresses" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // Appends to addresses without clearing it first; a non-object array element makes
            // getJSONObject throw.
            JSONArray array = obj.optJSONArray("addresses");
            for (int i = 0; array != null && i < array.length(); i++) {
                ADDRESS item = new ADDRESS();
                item.fromJson(array.getJSONObject(i));
                addresses.add(item);
            }
        }
    }
}
