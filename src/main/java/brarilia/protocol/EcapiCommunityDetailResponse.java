/*
 * Decodes the object under the communities key into a single COMMUNITY_DETAIL, which is created
 * once along with the response.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityDetailResponse {
    public COMMUNITY_DETAIL detail = new COMMUNITY_DETAIL();
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // getJSONObject throws if that key is missing or is not an object.
            JSONObject subJson = jsonObject.getJSONObject("communities");
            detail.fromJson(subJson);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("","");
        return jsonObject;
    }
}
