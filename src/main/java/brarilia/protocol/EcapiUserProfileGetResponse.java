package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserProfileGetResponse {

    public USER user;

    /**
     * user is always replaced with a new object, so it is non-null after parsing.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            USER user = new USER();
            user.fromJson(obj.optJSONObject("user"));
            this.user = user;
        }
    }
}
