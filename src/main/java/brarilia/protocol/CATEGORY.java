/*
 * Holds one product category read from a reply object; fromJson copies id, name and photo as
 * strings, and a null item leaves the previous values.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product category; photo is an image URL.
 */
public class CATEGORY implements Serializable
{
    public String id;
    public String name;
    public String photo;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            name = Utils.getString(item, "name");
            photo = Utils.getString(item, "photo");
        }
    }
}
