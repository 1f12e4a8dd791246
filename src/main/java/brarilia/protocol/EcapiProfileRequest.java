/*
 * Names the user whose profile is fetched and maps user_id to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProfileRequest implements Serializable {

    public String user_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {


            // optString avoids an exception when user_id is absent.
            this.user_id = jsonObject.optString("user_id");

        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();



        // If the id is null, the key is left out.
        localItemObject.put("user_id", this.user_id);

        return localItemObject;

    }

}
