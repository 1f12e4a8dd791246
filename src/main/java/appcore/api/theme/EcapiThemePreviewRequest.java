/*
 * Body of the theme-preview request: the theme id under the key "theme".
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemePreviewRequest implements Serializable {

    public String theme;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With a null theme, org.json's put removes the key, so the body is empty.
        json.put("theme", theme);
        return json;
    }
}
