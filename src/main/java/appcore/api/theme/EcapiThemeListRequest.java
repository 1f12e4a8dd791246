/*
 * Body of the theme-list request, which has no parameters, so an empty JSON object.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemeListRequest implements Serializable {

    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
