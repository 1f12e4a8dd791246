/*
 * Parses the detail of a plan: plain strings and ints, a comma-separated description split into an
 * array, an avatar array copied into user_avatar, and a goods array mapped to
 * COMMUNITY_DETAIL.Goods objects. The array fields are assigned only when their source text or
 * array is present, so otherwise they keep their earlier value, null on a fresh object.
 */
package brarilia.protocol;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLAN_DETAIL implements Serializable {

    public String id;
    public String title;
    public String plan_image;
    public String plan_brief;
    public String[] plan_desc;
    public String goods_id;

    public int duration;
    public int user_number;
    public String[] user_avatar;

    public ArrayList<COMMUNITY_DETAIL.Goods> goodsList;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {

            id = obj.optString("id");
            title = obj.optString("title");
            plan_image = obj.optString("plan_image");
            plan_brief = obj.optString("plan_brief");

            String descText = obj.optString("plan_desc");
            // optString yields "" for a missing key and "null" for a JSON null, so both are
            // rejected; otherwise "a,b" becomes two entries.
            if (!TextUtils.isEmpty(descText) && !descText.equals("null")) {
                plan_desc = descText.split(",");
            }
            goods_id = obj.optString("goods_id");

            // Missing or non-numeric values give 0.
            duration = obj.optInt("duration");
            user_number = obj.optInt("user_number");

            JSONArray avatarArray = obj.optJSONArray("user_avatar");
            if (avatarArray != null) {
                // The array is sized to the JSON array, and optString turns non-string elements
                // into their text form.
                user_avatar = new String[avatarArray.length()];
                for (int i = 0; i < avatarArray.length(); i++) {
                    user_avatar[i] = avatarArray.optString(i);
                }
            }

            JSONArray goodsArray = obj.optJSONArray("goods");
            if (goodsArray != null) {
                goodsList = new ArrayList<>();
                for (int i = 0; i < goodsArray.length(); i++) {
                    COMMUNITY_DETAIL.Goods goods = new COMMUNITY_DETAIL.Goods();
                    // optJSONObject gives null for a non-object element; that null is still passed
                    // to Goods.fromJson and the result is added to the list.
                    goods.fromJson(goodsArray.optJSONObject(i));
                    goodsList.add(goods);
                }
            }
        }
    }
}
