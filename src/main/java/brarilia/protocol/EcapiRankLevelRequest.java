/*
 * Parameterless request: fromJson reads nothing and toJson returns a new, empty JSON object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRankLevelRequest implements Serializable {

    /**
     * A null or non-null argument both leave the object unchanged.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {




        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;

    }

}
