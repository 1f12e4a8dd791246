/*
 * Decodes a reply into a paging block and a list of COMMUNITY entries, and toJson rebuilds the
 * same shape. fromJson reads paged first and then communities. toJson writes paged only when it is
 * set, then always writes the full communities array.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityCateListResponse {
    /**
     * This list is never cleared, so each fromJson call appends to the entries left by earlier
     * calls.
     */
    public ArrayList<COMMUNITY> communities = new ArrayList<>();
    public PAGED paged;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = new JSONArray();

            PAGED paged = new PAGED();
            // optJSONObject gives null when paged is absent or is not an object, and a new PAGED
            // is still assigned.
            paged.fromJson(jsonObject.optJSONObject("paged"));
            this.paged = paged;
            subItemArray = jsonObject.optJSONArray("communities");
            // A missing communities array is skipped rather than treated as an error.
            if (subItemArray != null) {
                int size = subItemArray.length();
                for(int i = 0;i< size;++i) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    COMMUNITY subItem = new COMMUNITY();
                    subItem.fromJson(subItemObject);
                    this.communities.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONObject itemJSONObject;
        JSONArray itemJSONArray = new JSONArray();

        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }

        itemJSONArray = new JSONArray();
        int size = this.communities.size();
        for(int i = 0;i< size;++i) {
            COMMUNITY itemData = this.communities.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("communities", itemJSONArray);

        return localItemObject;
    }
}
