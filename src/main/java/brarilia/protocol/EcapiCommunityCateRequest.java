/*
 * Request body with no parameters: toJson returns a new, empty JSON object on each call.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityCateRequest implements Serializable {


    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();


        return jsonObject;
    }
}
