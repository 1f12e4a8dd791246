/*
 * Reads one product property and its selectable values from a reply object and writes them back in
 * the same shape. Each value is parsed by PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE, so both classes
 * share one JSON layout for a value.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A selectable property of a product, such as colour or size; name is what the choice is of, attrs
 * the values to choose from.
 */
public class PRODUCT_PROPERTY implements Serializable
{
    public String id;
    public String name;
    /**
     * Starts empty and fromJson only appends, so reading into the same object twice doubles the
     * values.
     */
    public ArrayList<PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE> attrs = new ArrayList<>();

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            name = Utils.getString(item, "name");
            JSONArray array = item.optJSONArray("attrs");
            // A missing "attrs" array leaves the list empty; values are added in reply order.
            for (int i = 0; array != null && i < array.length(); i++)
            {
                PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE attr = new PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE();
                // getJSONObject throws JSONException when an entry is not an object, stopping the
                // read part way.
                attr.fromJson(array.getJSONObject(i));
                attrs.add(attr);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        JSONArray array = new JSONArray();
        for (PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE attr : attrs)
        {
            array.put(attr.toJson());
        }
        // Always written, as an empty array when there are no values.
        localItemObject.put("attrs", array);
        return localItemObject;
    }
}
