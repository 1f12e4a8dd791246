/*
 * Reads a system message reply into a new PAGED and a new list of SYSTEM_MESSAGE objects, both
 * replaced on each parse.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiMessageSystemListResponse {

    public ArrayList<SYSTEM_MESSAGE> messages = new ArrayList<>();
    public PAGED paged;

    /**
     * A reply without "messages" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            PAGED paged = new PAGED();
            paged.fromJson(obj.optJSONObject("paged"));
            this.paged = paged;

            // The list is swapped before the loop, so if getJSONObject throws on a non-object
            // element, messages keeps the rows read so far.
            messages = new ArrayList<>();
            JSONArray array = obj.optJSONArray("messages");
            for (int i = 0; array != null && i < array.length(); i++) {
                SYSTEM_MESSAGE message = new SYSTEM_MESSAGE();
                message.fromJson(array.getJSONObject(i));
                messages.add(message);
            }
        }
    }
}
