/*
 * Decodes a reply into a paging block and a list of SIMPLE_COMMUNITY entries. The class is
 * Serializable and has no toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductCommunityResponse implements Serializable {
    public ArrayList<SIMPLE_COMMUNITY> communities = new ArrayList<>();
    public PAGED paged;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            PAGED paged = new PAGED();
            // A fresh PAGED is assigned even when the paged key is missing.
            paged.fromJson(jsonObject.optJSONObject("paged"));
            this.paged = paged;
            JSONArray subJson= jsonObject.optJSONArray("communities");
            // A missing communities array leaves the list untouched, and entries append across
            // calls.
            if (subJson != null) {
                int size = subJson.length();
                for(int i = 0;i < size;i++){
                    SIMPLE_COMMUNITY simpleCom = new SIMPLE_COMMUNITY();
                    simpleCom.fromJson(subJson.getJSONObject(i));
                    communities.add(simpleCom);
                }
            }

        }
    }

}
