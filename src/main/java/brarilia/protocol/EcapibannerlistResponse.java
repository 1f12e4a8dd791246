/*
 * Turns a banner reply into its paging block and one BANNER per array element.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapibannerlistResponse {

    public ArrayList<BANNER> banners = new ArrayList<>();
    public PAGED paged = new PAGED();

    /**
     * A reply without "banners" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            paged.fromJson(obj.optJSONObject("paged"));
            JSONArray array = obj.optJSONArray("banners");
            // A missing "banners" array ends the loop at once; items are appended, so a second
            // parse into this instance keeps the earlier banners.
            for (int i = 0; array != null && i < array.length(); i++) {
                BANNER item = new BANNER();
                item.fromJson(array.getJSONObject(i));
                banners.add(item);
            }
        }
    }
}
