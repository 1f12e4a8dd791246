/*
 * Builds the JSON body for one page of products recommended alongside a given product.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRecommendProductListRequest implements Serializable {

    public String product;
    public String shop;
    public int page;
    public int per_page;

    /**
     * A null shop is left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null product is left out just like shop; page and per_page always go out, 0 when
        // unset.
        json.put("product", product);
        json.put("shop", shop);
        json.put("page", page);
        json.put("per_page", per_page);
        return json;
    }
}
