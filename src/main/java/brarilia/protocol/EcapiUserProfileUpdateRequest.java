package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the fields set are changed: avatar is the key the picture was uploaded under.
 */
public class EcapiUserProfileUpdateRequest implements Serializable {

    public String nickname;
    public Integer gender;
    public String avatar;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("nickname", nickname);
        json.put("gender", gender);
        json.put("avatar", avatar);
        return json;
    }
}
