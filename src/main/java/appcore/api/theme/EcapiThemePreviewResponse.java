/*
 * Parses the single theme of a preview reply.
 */
package appcore.api.theme;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemePreviewResponse {

    public THEME theme;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            theme = new THEME();
            // getJSONObject throws JSONException when "theme" is missing, which leaves theme as an
            // empty THEME.
            theme.fromJson(obj.getJSONObject("theme"));
        }
    }
}
