/*
 * Builds the gallery lookup body from user_id; a null user_id drops the key, because put with null
 * removes the mapping.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserGalleryRequest implements Serializable {

    public String user_id;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("user_id", user_id);

        return obj;
    }
}
