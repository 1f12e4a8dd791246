/*
 * Carries a theme id and an amount for a theme reward and only serializes them to JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemeRewardRequest implements Serializable {

    public String theme_id;

    public String amount;


    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("theme_id", this.theme_id);
        // amount is sent as a JSON string, because the field is a String.
        jsonObject.put("amount", this.amount);

        return jsonObject;
    }

}
