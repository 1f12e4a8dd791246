/*
 * Builds the JSON body naming one product to fetch; a null product leaves the key out.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductGetRequest implements Serializable {

    public String product;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("product", product);
        return json;
    }
}
