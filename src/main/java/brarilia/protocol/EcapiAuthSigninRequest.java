/*
 * Builds the sign-in request body; toJson writes username and password as given, and
 * JSONObject.put drops either key whose value is null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAuthSigninRequest implements Serializable {

    /**
     * User name, email or mobile number.
     */
    public String username;
    public String password;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("password", password);
        return json;
    }
}
