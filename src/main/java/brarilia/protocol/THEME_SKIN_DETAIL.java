/*
 * Decodes a theme skin record from a JSON object, including its comma-separated description and
 * the list of users who rewarded it. The nested REWARD_USER type decodes each entry of that list.
 * Unlike most records here, it is not Serializable and has no toJson.
 */
package brarilia.protocol;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class THEME_SKIN_DETAIL
{
    public static class REWARD_USER
    {
        public String user_name;
        public String avatar;
        public String amount;
        public String created_at;

        /**
         * A null item, which the loop below passes for a non-object element, leaves all four
         * fields null.
         */
        public void fromJson(JSONObject item) throws JSONException
        {
            if (item != null)
            {
                user_name = item.optString("user_name");
                avatar = item.optString("avatar");
                amount = item.optString("amount");
                created_at = item.optString("created_at");
            }
        }
    }

    public String id;
    public String user_id;
    public String user_name;
    public String avatar;
    public String name;
    public int down_count;

    public String theme_image;
    public String link;
    public String[] theme_desc;
    public ArrayList<REWARD_USER> rewardUsers;

    public THEME_SKIN_DETAIL()
    {
    }

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = item.optString("id");
            user_id = item.optString("user_id");
            user_name = item.optString("user_name");
            avatar = item.optString("avatar");
            name = item.optString("name");
            down_count = item.optInt("down_count");

            theme_image = item.optString("theme_image");
            link = item.optString("link");
            String themeDesc = item.optString("theme_desc");

            // Both the empty string and the literal text "null" leave theme_desc unset. Otherwise
            // String.split drops trailing empty pieces, so "a,b," gives two entries.
            if (!TextUtils.isEmpty(themeDesc)&&!themeDesc.equals("null"))
            {
                theme_desc = themeDesc.split(",");
            }

            // rewardUsers stays null when "reward_list" is absent or not an array, but becomes an
            // empty list for [].
            JSONArray reward_lists = item.optJSONArray("reward_list");
            if (reward_lists != null)
            {
                rewardUsers = new ArrayList<>();
                int rewardTotal = reward_lists.length();
                for (int i=0; i<rewardTotal; i++)
                {
                    REWARD_USER rewardUser = new REWARD_USER();
                    // optJSONObject returns null for a non-object element; REWARD_USER.fromJson
                    // then skips it, so the list still gets an entry whose fields are all null.
                    JSONObject rewardJSON = reward_lists.optJSONObject(i);
                    rewardUser.fromJson(rewardJSON);
                    rewardUsers.add(rewardUser);
                }
            }
        }
    }
}
