package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mobile and code for a sign-up by phone, username and email for one by email. Null fields are
 * not sent.
 */
public class EcapiAuthSignupRequest implements Serializable {

    public String username;
    public String email;
    public String mobile;
    public String code;
    public String password;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("email", email);
        json.put("mobile", mobile);
        json.put("code", code);
        json.put("password", password);
        return json;
    }
}
