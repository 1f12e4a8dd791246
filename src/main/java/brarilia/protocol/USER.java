/*
 * Maps a user account between JSON and public fields. fromJson reads scalars and builds nested
 * USER_RANK and PHOTO objects through their own fromJson. toJson writes the same keys back,
 * nesting rank.toJson() and avatar.toJson(). The key names match on both sides, "bouns_count"
 * included, so an object written by toJson uses the keys that fromJson reads.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class USER implements Serializable
{
    public String id;
    public String age;
    public USER_RANK rank;
    public int gender;
    public String username;
    public String nickname;
    public String email;
    public String mobile;
    public PHOTO avatar;
    public boolean mobile_binded;
    public String joined_at;
    public boolean is_auth;
    public boolean is_completed;
    public int bouns_count;

    public String user_money; //拥有金额
    public int pay_points;
    public int rank_points;
    public String ad;
    public String link;
    public int apartlevel;
    public String nextlevel;
    public USER()
    {
    }

    /**
     * Does nothing for a null item. Missing keys give 0 for the int fields and false for the
     * boolean fields. user_money, ad, link and nextlevel use optString and become empty strings
     * when absent.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {

            id = Utils.getString(item, "id");
            age = Utils.getString(item, "age");
            // rank and avatar are always replaced by new objects, even when the JSON has no such
            // nested object; the possibly null subItem is passed straight to their fromJson.
            USER_RANK rank = new USER_RANK();
            JSONObject subItem = item.optJSONObject("rank");
            rank.fromJson(subItem);
            this.rank = rank;

            gender = item.optInt("gender");
            username = Utils.getString(item, "username");
            nickname = Utils.getString(item, "nickname");
            email = Utils.getString(item, "email");
            mobile = Utils.getString(item, "mobile");

            PHOTO avatar = new PHOTO();
            subItem = item.optJSONObject("avatar");
            avatar.fromJson(subItem);
            this.avatar = avatar;

            mobile_binded = item.optBoolean("mobile_binded");
            joined_at = Utils.getString(item, "joined_at");
            is_auth = item.optBoolean("is_auth");
            is_completed = item.optBoolean("is_completed");
            bouns_count = item.optInt("bouns_count");

            user_money = item.optString("user_money");
            pay_points = item.optInt("pay_points");
            rank_points = item.optInt("rank_points");
            ad = item.optString("ad");
            link = item.optString("link");
            apartlevel = item.optInt("apartlevel");
            nextlevel = item.optString("nextlevel");
        }
    }

    /**
     * Returns a new object without changing any field. Null String fields are left out because put
     * removes a key given null, while ints and booleans are always written. For example, a user
     * whose source JSON had no "is_auth" is written with "is_auth": false.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", id);
        localItemObject.put("age", age);

        // Skipped only if rank was never set by fromJson or was later cleared; the same applies to
        // avatar below.
        if (rank != null)
        {
            localItemObject.put("rank", rank.toJson());
        }

        localItemObject.put("gender", gender);
        localItemObject.put("username", username);
        localItemObject.put("nickname", nickname);
        localItemObject.put("email", email);
        localItemObject.put("mobile", mobile);

        if (avatar != null)
        {
            localItemObject.put("avatar", avatar.toJson());
        }

        localItemObject.put("mobile_binded", mobile_binded);
        localItemObject.put("joined_at", joined_at);
        localItemObject.put("is_auth", is_auth);
        localItemObject.put("is_completed", is_completed);
        localItemObject.put("bouns_count", bouns_count);

        localItemObject.put("user_money", user_money);
        localItemObject.put("pay_points", pay_points);
        localItemObject.put("rank_points", rank_points);
        localItemObject.put("ad", ad);
        localItemObject.put("link", link);
        localItemObject.put("apartlevel", apartlevel);
        localItemObject.put("nextlevel", nextlevel);

        return localItemObject;
    }
}
