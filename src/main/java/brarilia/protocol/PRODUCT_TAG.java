package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tag of a product. No screen reads its keys, so nothing of it is kept.
 */
public class PRODUCT_TAG implements Serializable
{
    public void fromJson(JSONObject item) throws JSONException
    {
    }

    public JSONObject toJson() throws JSONException
    {
        return new JSONObject();
    }
}
