/*
 * Builds the JSON body for one page of shops, with sort_key, sort_value and an optional keyword.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiShopListRequest implements Serializable {

    public int sort_key;
    public int sort_value;
    public String keyword;
    public int page;
    public int per_page;

    /**
     * A null keyword is left out, which lists all shops.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The four ints always go out, 0 when unset; for example sort_key 0 and page 1 send
        // "sort_key":0 and "page":1.
        json.put("sort_key", sort_key);
        json.put("sort_value", sort_value);
        json.put("keyword", keyword);
        json.put("page", page);
        json.put("per_page", per_page);
        return json;
    }
}
