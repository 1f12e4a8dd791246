/*
 * Reads the nested themedetail object into detail; when that key is missing or not an object,
 * detail.fromJson receives null.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemeSkinDetailResponse {

    public THEME_SKIN_DETAIL detail = new THEME_SKIN_DETAIL();

    public void fromJson(JSONObject obj) throws JSONException {

        if (obj != null) {
            JSONObject subObj = obj.optJSONObject("themedetail");

            detail.fromJson(subObj);
        }
    }
}
