/*
 * Holds one notice read from a JSON object, with fromJson copying its three string fields.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop notice; url is the web page that shows it.
 */
public class NOTICE implements Serializable
{
    public String title;
    public String created_at;
    public String url;

    public void fromJson(JSONObject item) throws JSONException
    {
        // A null object leaves all three fields as they were, which is null on a fresh instance.
        if (item != null)
        {
            title = Utils.getString(item, "title");
            created_at = Utils.getString(item, "created_at");
            url = Utils.getString(item, "url");
        }
    }
}
