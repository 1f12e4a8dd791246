/*
 * Reads the seven string fields of a level task, each through optString, so missing keys become
 * empty strings rather than errors.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LEVEL_TASK implements Serializable {

    public String id;
    public String type;
    public String times;
    public String content;
    public String link;
    public String title;
    public String image;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            id = obj.optString("id");
            type = obj.optString("type");
            // times stays a string; no numeric parsing is done here.
            times = obj.optString("times");
            title = obj.optString("title");
            content = obj.optString("content");
            image = obj.optString("image");
            link = obj.optString("link");
        }
    }

}
