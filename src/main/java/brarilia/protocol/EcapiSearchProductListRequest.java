/*
 * Builds the JSON body for one page of products matching a keyword, with sort_key and sort_value.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiSearchProductListRequest implements Serializable {

    public String keyword;
    public int sort_key;
    public int sort_value;
    public int page;
    public int per_page;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null keyword leaves the key out; the four ints always go out, 0 when unset.
        json.put("keyword", keyword);
        json.put("sort_key", sort_key);
        json.put("sort_value", sort_value);
        json.put("page", page);
        json.put("per_page", per_page);
        return json;
    }
}
