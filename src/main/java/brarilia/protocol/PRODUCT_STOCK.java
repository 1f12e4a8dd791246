package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock of one property combination of a product. It is handed to the property views as is; no
 * screen reads its keys, so nothing of it is kept.
 */
public class PRODUCT_STOCK implements Serializable
{
    public void fromJson(JSONObject item) throws JSONException
    {
    }

    public JSONObject toJson() throws JSONException
    {
        return new JSONObject();
    }
}
