package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mobile, code and password for a reset by phone, email alone for one by email. Null fields are
 * not sent.
 */
public class EcapiAuthPasswordResetRequest implements Serializable {

    public String email;
    public String mobile;
    public String code;
    public String password;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email", email);
        json.put("mobile", mobile);
        json.put("code", code);
        json.put("password", password);
        return json;
    }
}
