package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SYSTEM_MESSAGE implements Serializable {

    public String title;
    public String content;
    /**
     * Deep link opened on a tap; null or empty when the message has none.
     */
    public String link;
    public String created_at;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            title = Utils.getString(obj, "title");
            content = Utils.getString(obj, "content");
            link = Utils.getString(obj, "link");
            created_at = Utils.getString(obj, "created_at");
        }
    }
}
