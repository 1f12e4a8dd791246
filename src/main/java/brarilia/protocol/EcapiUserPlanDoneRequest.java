/*
 * Builds the plan completion body carrying plan_id; a null plan_id leaves the key out, because put
 * with null removes it.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserPlanDoneRequest implements Serializable {

    public String plan_id;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("plan_id", plan_id);

        return obj;
    }
}
