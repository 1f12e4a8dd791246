package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A selectable property of a product, such as colour or size; name is what the choice is of.
 */
public class PRODUCT_PROPERTY implements Serializable
{
    public String name;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            name = Utils.getString(item, "name");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("name", name);
        return localItemObject;
    }
}
