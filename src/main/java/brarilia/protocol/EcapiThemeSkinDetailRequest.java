/*
 * Builds the theme detail request body with a single id.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemeSkinDetailRequest implements Serializable {

    public String id;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();

        // A null id leaves the key out, because JSONObject.put with a null value removes the
        // mapping.
        obj.put("id", id);
        return obj;
    }
}
