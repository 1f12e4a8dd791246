package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A skin in the theme list; down_count is how many users use it.
 */
public class THEME_SKIN implements Serializable
{
    public String id;
    public String theme_thumb;
    public String name;
    public int down_count;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            theme_thumb = Utils.getString(item, "theme_thumb");
            name = Utils.getString(item, "name");
            down_count = item.optInt("down_count");
        }
    }
}
