/*
 * Decodes the indexactivity array of a reply into a list of HOT_PRODUCT entries, kept in array
 * order.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiHotProductListResponse {
    /**
     * Stays null until fromJson runs with a non-null object.
     */
    public ArrayList<HOT_PRODUCT> hotProducts;
    public EcapiHotProductListResponse(){
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A new list replaces any earlier one, so the field holds only the latest reply.
            hotProducts = new ArrayList<>();
            // Throws if indexactivity is missing.
            JSONArray productJSONArray = jsonObject.getJSONArray("indexactivity");
            int size = productJSONArray.length();
            for (int i = 0;i < size;i++){
                JSONObject subJson = productJSONArray.getJSONObject(i);
                HOT_PRODUCT product = new HOT_PRODUCT();
                product.fromJson(subJson);
                hotProducts.add(product);
            }

        }
    }

}
