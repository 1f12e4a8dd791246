package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No fields: the token that every request carries names the user.
 */
public class EcapiUserProfileGetRequest implements Serializable {

    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
