/*
 * Turns a product reply into one PRODUCT.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductGetResponse {

    public PRODUCT product;

    /**
     * product stays null when the reply has none.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        // A "product" that is not an object also leaves the field as it was, which is null on a
        // fresh instance.
        if (obj != null && obj.optJSONObject("product") != null) {
            product = new PRODUCT();
            product.fromJson(obj.optJSONObject("product"));
        }
    }
}
