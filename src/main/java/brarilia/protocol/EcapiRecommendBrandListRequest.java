/*
 * Builds the empty JSON body of the recommended-brand query; each call returns a new object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRecommendBrandListRequest implements Serializable {

    /**
     * This request has no fields.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        return json;
    }
}
