/*
 * Carries a short community post summary whose string fields are read from and written to JSON
 * under matching keys; PRODUCT uses it for the entries of its community list.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMPLE_COMMUNITY implements Serializable
{
    public String user_id;
    public String name;
    public String avatar;
    public String community_id;
    public String click_count;
    public String content;
    public String photo;
    public String community_type;

    public SIMPLE_COMMUNITY()
    {
    }

    /**
     * optString turns absent keys into empty strings, so after fromJson on a non-null item no
     * field is null.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            community_id = item.optString("community_id");
            community_type = item.optString("community_type");
            user_id = item.optString("user_id");
            name = item.optString("name");
            avatar = item.optString("avatar");
            click_count = item.optString("click_count");
            content = item.optString("content");
            photo = item.optString("photo");
        }
    }

    /**
     * A null field is dropped by put, so a round trip through toJson and then fromJson turns that
     * field into the empty string.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("community_id", community_id);
        localItemObject.put("community_type", community_type);
        localItemObject.put("user_id", user_id);
        localItemObject.put("name", name);
        localItemObject.put("avatar", avatar);
        localItemObject.put("click_count", click_count);
        localItemObject.put("content", content);
        localItemObject.put("photo", photo);
        return localItemObject;
    }
}
