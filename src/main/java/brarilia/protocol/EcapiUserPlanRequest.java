/*
 * Carries paging parameters for the plan list; toJson writes them out and fromJson reads them
 * back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserPlanRequest implements Serializable {

    public int page;
    public int per_page;

    public void fromJson(JSONObject obj) throws JSONException {

        if (obj != null) {
            // Missing or non-numeric keys read as 0, so an empty object sets both page and
            // per_page to 0.
            page = obj.optInt("page");
            per_page = obj.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("page", page);
        json.put("per_page", per_page);

        return json;
    }
}
