/*
 * Decodes the object under the profile key into a PROFILE, which is created once along with the
 * response.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProfileResponse {
    public PROFILE profile = new PROFILE();
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // getJSONObject throws if profile is missing or is not an object.
            JSONObject subJson = jsonObject.getJSONObject("profile");
            profile.fromJson(subJson);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("","");

        return jsonObject;
    }
}
