package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductUnlikeResponse {

    public PRODUCT product;

    /**
     * product is always a new PRODUCT after parsing, even without the key.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            PRODUCT product = new PRODUCT();
            product.fromJson(obj.optJSONObject("product"));
            this.product = product;
        }
    }
}
