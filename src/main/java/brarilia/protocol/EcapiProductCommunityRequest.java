/*
 * Carries a product value plus page and per_page for a product's community list, and maps them to
 * and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductCommunityRequest implements Serializable {

    public String product;

    public int page;

    public int per_page;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {


            // Each key is optional: a missing product gets the optString default and a missing
            // number becomes 0.
            this.product = jsonObject.optString("product");

            this.page = jsonObject.optInt("page");

            this.per_page = jsonObject.optInt("per_page");

        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();



        // All three keys are written on every call.
        localItemObject.put("product", this.product);

        localItemObject.put("page", this.page);

        localItemObject.put("per_page", this.per_page);

        return localItemObject;

    }

}
