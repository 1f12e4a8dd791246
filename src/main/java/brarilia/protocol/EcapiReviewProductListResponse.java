/*
 * Turns a review-list reply into its paging block and one REVIEW per array element.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiReviewProductListResponse {

    public ArrayList<REVIEW> reviews = new ArrayList<>();
    public PAGED paged = new PAGED();

    /**
     * A reply without "reviews" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            paged.fromJson(obj.optJSONObject("paged"));
            JSONArray array = obj.optJSONArray("reviews");
            // A missing "reviews" array ends the loop at once; items are appended, so loading the
            // next page into the same instance adds to the list.
            for (int i = 0; array != null && i < array.length(); i++) {
                REVIEW item = new REVIEW();
                item.fromJson(array.getJSONObject(i));
                reviews.add(item);
            }
        }
    }
}
