/*
 * Maps a hot product between JSON and fields in both directions; fromJson needs every key present,
 * and toJson writes the same key names back.
 */
package brarilia.protocol;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HOT_PRODUCT implements Serializable {

    public String id;
    public String goods_name;
    public String goods_brief;
    public String tag;
    public String goods_image;
    public String price;
    public String goods_id;
    public String link;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // getString throws JSONException on any missing key, so one absent field stops parsing
            // with the earlier fields already set.
            id = obj.getString("id");
            goods_name = obj.getString("goods_name");
            goods_brief = obj.getString("goods_brief");
            tag = obj.getString("tag");
            // The JSON key is goods_img while the field is goods_image; toJson writes goods_img
            // back, so a round trip keeps the key name.
            goods_image = obj.getString("goods_img");
            price = obj.getString("price");
            // Android's getString turns a JSON null into the text "null", so this maps it back to
            // a null price; only price gets this treatment.
            if (TextUtils.equals("null", price)) {
                price = null;
            }
            goods_id = obj.getString("goods_id");
            link = obj.getString("link");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("id", id);
        json.put("goods_name", goods_name);
        json.put("goods_brief", goods_brief);
        json.put("tag", tag);
        json.put("goods_img", goods_image);
        // A null price removes the key rather than writing a JSON null.
        json.put("price", price);
        json.put("goods_id", goods_id);
        json.put("link", link);

        return json;
    }
}
