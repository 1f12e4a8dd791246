/*
 * Decodes a user profile from a JSON object into public fields, including a comma-split gallery
 * and a list of COMMUNITY entries built through COMMUNITY.fromJson. Only decoding is provided;
 * there is no toJson.
 */
package brarilia.protocol;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PROFILE implements Serializable
{
    public String user_id;
    public String name;
    public String alias;
    public String visit_count;
    public String community_count;
    public String avatar;
    public String[] user_gallery;
    public String address;
    public String rank;
    public String rank_color;
    public ArrayList<COMMUNITY> communities;

    public PROFILE()
    {
    }

    /**
     * Most keys are read with getString, which throws JSONException when the key is absent. A
     * missing key such as "address" therefore stops decoding with the earlier fields already set.
     * community_count is read last, after the community list is built.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            user_id = item.getString("user_id");
            name = item.getString("name");
            alias = item.getString("alias");
            // A value equal to the text "null" is turned into a real null, so alias is null in
            // that case.
            if (TextUtils.equals(alias, "null"))
                alias = null;
            visit_count = item.getString("visit_count");
            avatar = item.getString("avatar");
            // isNull is true for a missing key or JSON null. Otherwise a value like "a.jpg,b.jpg"
            // splits into two entries, while an empty string leaves user_gallery null.
            if (!item.isNull("user_gallery"))
            {
                String gallery = item.getString("user_gallery");
                if (!TextUtils.isEmpty(gallery))
                    user_gallery = gallery.split(",");
            }
            address = item.getString("address");
            rank = item.getString("rank");
            rank_color = item.getString("rank_color");
            JSONArray communities = item.optJSONArray("communities");
            // Replaced with a new list on every call with a non-null item, so communities is never
            // null afterwards even without a "communities" array.
            this.communities = new ArrayList<>();
            if (communities != null)
            {
                int communityTotal = communities.length();
                for (int i = 0; i < communityTotal; i++)
                {
                    COMMUNITY community = new COMMUNITY();
                    JSONObject communityJSON = communities.getJSONObject(i);
                    community.fromJson(communityJSON);
                    this.communities.add(community);
                }
            }
            community_count = item.getString("community_count");
        }
    }
}
