/*
 * Turns a category list reply into CATEGORY objects in the order of the categories array.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCategoryListResponse {

    public ArrayList<CATEGORY> categories = new ArrayList<>();

    /**
     * A reply without "categories" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // Rows are appended to the existing list, never cleared, and a non-object element
            // makes getJSONObject throw partway.
            JSONArray array = obj.optJSONArray("categories");
            for (int i = 0; array != null && i < array.length(); i++) {
                CATEGORY item = new CATEGORY();
                item.fromJson(array.getJSONObject(i));
                categories.add(item);
            }
        }
    }
}
