package brarilia.protocol;

import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAuthSigninResponse {

    public String token;
    public USER user;

    /**
     * user is always replaced with a new object, so it is non-null after parsing.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            token = Utils.getString(obj, "token");
            USER user = new USER();
            user.fromJson(obj.optJSONObject("user"));
            this.user = user;
        }
    }
}
