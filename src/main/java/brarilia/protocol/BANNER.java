package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner image with the deep link opened on a tap.
 */
public class BANNER implements Serializable
{
    public PHOTO photo;
    public String link;

    /**
     * photo is always a new PHOTO after parsing, even without the key.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            PHOTO photo = new PHOTO();
            photo.fromJson(item.optJSONObject("photo"));
            this.photo = photo;
            link = Utils.getString(item, "link");
        }
    }
}
