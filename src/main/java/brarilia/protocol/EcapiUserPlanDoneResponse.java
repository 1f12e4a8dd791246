/*
 * Reads count and wisdom from the top-level object; missing keys give 0 and an empty string,
 * through optInt and optString.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserPlanDoneResponse {

    public int count;
    public String wisdom;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            count = obj.optInt("count");
            wisdom = obj.optString("wisdom");
        }
    }
}
