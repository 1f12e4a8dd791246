/*
 * Decodes the object under userlevel into a USER_LEVEL, which is created once along with the
 * response.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRankLevelResponse {
    public USER_LEVEL level = new USER_LEVEL();
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // getJSONObject throws when userlevel is missing or is not an object.
            JSONObject subJson = jsonObject.getJSONObject("userlevel");
            level.fromJson(subJson);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("","");

        return jsonObject;
    }
}
