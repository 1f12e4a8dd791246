/*
 * Builds the JSON body for one page of a product's reviews with one grade.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiReviewProductListRequest implements Serializable {

    public String product;
    public int grade;
    public int page;
    public int per_page;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("product", product);
        // grade, page and per_page always go out, as 0 when unset.
        json.put("grade", grade);
        json.put("page", page);
        json.put("per_page", per_page);
        return json;
    }
}
