/*
 * Fills its REWARD_ORDER from the whole top-level response object; a null object leaves the order
 * as constructed.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemeRewardResponse {

    public REWARD_ORDER order = new REWARD_ORDER();


    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            order.fromJson(obj);
        }
    }


}
