/*
 * Turns a batch reply into one BATCH_RESPONSE per element of "batch", kept in reply order.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiaccessbatchResponse {

    public ArrayList<BATCH_RESPONSE> batch = new ArrayList<>();

    /**
     * A reply without "batch" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            JSONArray array = obj.optJSONArray("batch");
            // A missing array ends the loop at once; items are appended, so reusing this instance
            // adds to the earlier answers.
            for (int i = 0; array != null && i < array.length(); i++) {
                BATCH_RESPONSE item = new BATCH_RESPONSE();
                item.fromJson(array.getJSONObject(i));
                batch.add(item);
            }
        }
    }
}
