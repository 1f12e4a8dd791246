package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopGetResponse {

    public SHOP shop;

    /**
     * shop stays null when the reply has none.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null && obj.optJSONObject("shop") != null) {
            shop = new SHOP();
            shop.fromJson(obj.optJSONObject("shop"));
        }
    }
}
