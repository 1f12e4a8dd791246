/*
 * Builds the SMS code request body; toJson sends mobile alone, omitting the key when it is null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAuthMobileVerifyRequest implements Serializable {

    public String mobile;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        return json;
    }
}
