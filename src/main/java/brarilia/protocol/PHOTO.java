/*
 * Holds the large and thumb URLs of an image; fromJson fills them from a reply object and toJson
 * writes them back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image URLs in two sizes.
 */
public class PHOTO implements Serializable
{
    public String large;
    public String thumb;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            large = Utils.getString(item, "large");
            thumb = Utils.getString(item, "thumb");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        // A null URL removes the key in org.json, so it is left out of the object.
        localItemObject.put("large", large);
        localItemObject.put("thumb", thumb);
        return localItemObject;
    }
}
