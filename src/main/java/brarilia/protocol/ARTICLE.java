package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A help article row: with more set it opens the article list under id, else its url is a deep
 * link.
 */
public class ARTICLE implements Serializable
{
    public String id;
    public String title;
    public boolean more;
    public String url;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            title = Utils.getString(item, "title");
            more = item.optBoolean("more");
            url = Utils.getString(item, "url");
        }
    }
}
