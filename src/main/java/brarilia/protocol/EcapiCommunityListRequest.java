/*
 * Carries the paging parameters for the community list and maps them to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityListRequest implements Serializable {

    public int page;

    public int per_page;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {


            // optInt yields 0 for an absent key, so a missing page or per_page becomes 0.
            this.page = jsonObject.optInt("page");

            this.per_page = jsonObject.optInt("per_page");
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();



        // Both values are always written, zero included.
        localItemObject.put("page", this.page);

        localItemObject.put("per_page", this.per_page);

        return localItemObject;

    }

}
