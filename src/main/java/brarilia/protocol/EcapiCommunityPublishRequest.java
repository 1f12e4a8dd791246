/*
 * Carries the content, goods id, photo and optional community id of a publish call, and maps them
 * to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityPublishRequest implements Serializable {
    public String content;

    public String goods_id;

    public String photo;

    public String community_Id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // content, goods_id and photo are required, because getString throws if any of them is
            // missing.
            this.content = jsonObject.getString("content");
            this.goods_id = jsonObject.getString("goods_id");
            this.photo = jsonObject.getString("photo");
            // community_id is read only when present; otherwise its field stays null.
            if(jsonObject.has("community_id")) {
                this.community_Id = jsonObject.getString("community_id");
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", this.content);
        jsonObject.put("goods_id",this.goods_id);
        jsonObject.put("photo",this.photo);
        // A community id is written only when set, so a request without one omits the key.
        if(this.community_Id != null) {
            jsonObject.put("community_id",this.community_Id);
        }
        return jsonObject;
    }
}
