/*
 * Reads the plandetail sub-object into the PLAN_DETAIL created by the constructor, so detail is
 * non-null even before any parse.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserPlanDetailResponse {

    public PLAN_DETAIL detail;

    public EcapiUserPlanDetailResponse() {
        detail = new PLAN_DETAIL();
    }

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // A missing plandetail passes null to PLAN_DETAIL.fromJson, which then leaves every
            // field as it was.
            JSONObject subObj = obj.optJSONObject("plandetail");
            detail.fromJson(subObj);
        }
    }
}
