package appcore.api.splash;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PHOTO;

/**
 * A splash ad: its image, how many seconds it shows, the deep link a tap opens, and the time
 * window ("yyyy-MM-dd HH:mm:ss") in which it may show.
 */
public class SPLASH implements Serializable {

    public PHOTO photo;
    public int duration;
    public String link;
    public String begin_at;
    public String finish_at;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            PHOTO photo = new PHOTO();
            photo.fromJson(obj.optJSONObject("photo"));
            this.photo = photo;
            duration = obj.optInt("duration");
            link = Utils.getString(obj, "link");
            begin_at = obj.optString("begin_at");
            finish_at = obj.optString("finish_at");
        }
    }
}
