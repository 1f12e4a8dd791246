/*
 * Carries the community id and the text of a new comment, and maps both to and from JSON under the
 * same key names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityCommentRequest implements Serializable {
    public String community_id;
    public String content;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // getString throws when either key is missing, so both keys must be present.
            this.community_id = jsonObject.getString("community_id");
            this.content = jsonObject.getString("content");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("community_id",this.community_id);
        jsonObject.put("content",this.content);
        return jsonObject;
    }
}
