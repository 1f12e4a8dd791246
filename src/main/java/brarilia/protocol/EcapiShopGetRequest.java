/*
 * Builds the JSON body naming one shop to fetch; a null shop leaves the key out.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopGetRequest implements Serializable {

    public String shop;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("shop", shop);
        return json;
    }
}
