/*
 * Holds one promotion text; fromJson reads it from the "promo" key, null when missing or JSON
 * null, and toJson writes it back under that key.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A running promotion of a product; promo is its text.
 */
public class PRODUCT_PROMO implements Serializable
{
    public String promo;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            promo = Utils.getString(item, "promo");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        // A null promo leaves the key out of the object.
        localItemObject.put("promo", promo);
        return localItemObject;
    }
}
