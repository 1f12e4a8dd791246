/*
 * Turns a recommended-brand reply into one BRAND per element of "brands".
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRecommendBrandListResponse {

    public ArrayList<BRAND> brands = new ArrayList<>();

    /**
     * A reply without "brands" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            JSONArray array = obj.optJSONArray("brands");
            // A missing array ends the loop at once; a non-object element makes getJSONObject
            // throw, ending the parse with earlier items kept.
            for (int i = 0; array != null && i < array.length(); i++) {
                BRAND item = new BRAND();
                item.fromJson(array.getJSONObject(i));
                brands.add(item);
            }
        }
    }
}
