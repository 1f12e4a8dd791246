/*
 * Builds the gallery save body from user_id and photo; either key is left out when its field is
 * null, because put with null removes it.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserGallerySaveRequest implements Serializable {

    public String user_id;
    public String photo;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("user_id", user_id);
        obj.put("photo", photo);

        return obj;
    }
}
