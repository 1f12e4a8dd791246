/*
 * Builds the JSON body for one page of products with sort fields and optional brand, category and
 * shop filters.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductListRequest implements Serializable {

    public int sort_key;
    public int sort_value;
    public int page;
    public int per_page;
    public String brand;
    public String category;
    public String shop;

    /**
     * brand, category and shop filter the list; null ones are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The four ints always go out, 0 when unset; for example page 2 and per_page 20 send
        // "page":2 and "per_page":20.
        json.put("sort_key", sort_key);
        json.put("sort_value", sort_value);
        json.put("page", page);
        json.put("per_page", per_page);
        json.put("brand", brand);
        json.put("category", category);
        json.put("shop", shop);
        return json;
    }
}
