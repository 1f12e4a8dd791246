package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiMessageCountResponse {

    /**
     * Unread messages; 0 when the reply has no count.
     */
    public int count;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            count = obj.optInt("count");
        }
    }
}
