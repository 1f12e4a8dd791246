/*
 * Builds the JSON body for a paged order query filtered by one status.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderListRequest implements Serializable {

    public int page;
    public int per_page;
    /**
     * An ENUM_ORDER_STATUS value.
     */
    public int status;

    /**
     * Each call builds a new object, and unset ints go out as 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("per_page", per_page);
        json.put("status", status);
        return json;
    }
}
