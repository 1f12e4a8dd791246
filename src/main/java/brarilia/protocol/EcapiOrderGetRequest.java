/*
 * Builds the single order request body; toJson sends order alone, and JSONObject.put drops the key
 * when order is null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderGetRequest implements Serializable {

    /**
     * The order id.
     */
    public String order;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("order", order);
        return json;
    }
}
