/*
 * Decodes the communitycat array of a reply into COMMUNITY_CATE entries, one per array element,
 * kept in array order.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityCateResponse {
    public ArrayList<COMMUNITY_CATE> communityCates = new ArrayList<>();
    public EcapiCommunityCateResponse() {
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            // getJSONArray throws JSONException when communitycat is missing. Entries from
            // repeated calls accumulate in the same list.
            JSONArray communityJSONArray = jsonObject.getJSONArray("communitycat");
            int size = communityJSONArray.length();
            for(int i = 0; i < size; ++i) {
                COMMUNITY_CATE communityCate = new COMMUNITY_CATE();
                communityCate.fromJson(communityJSONArray.getJSONObject(i));
                this.communityCates.add(communityCate);
            }
        }
    }
}
