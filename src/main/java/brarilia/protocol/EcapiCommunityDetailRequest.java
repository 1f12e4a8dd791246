/*
 * Names the community whose details are fetched and maps that id to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityDetailRequest implements Serializable {


    public String community_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {


            // A missing key gives the optString default instead of an exception.
            this.community_id = jsonObject.optString("community_id");

        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();



        // The id is written under the same key it is read from.
        localItemObject.put("community_id", this.community_id);

        return localItemObject;

    }

}
