package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chosen attribute of a product, such as "红色" of the colour property (property_id). A list
 * of these travels as a Serializable extra to the properties screen.
 */
public class PRODUCT_SELECT_ATTACHMENT implements Serializable
{
    public String property_id;
    public ATTRIBUTE attribute;

    /**
     * One value of a PRODUCT_PROPERTY; attr_price is added to the product's price.
     */
    public static class ATTRIBUTE implements Serializable
    {
        public String id;
        public String attr_name;
        public String attr_price;

        public void fromJson(JSONObject item) throws JSONException
        {
            if (item != null)
            {
                id = Utils.getString(item, "id");
                attr_name = Utils.getString(item, "attr_name");
                attr_price = Utils.getString(item, "attr_price");
            }
        }

        public JSONObject toJson() throws JSONException
        {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("id", id);
            localItemObject.put("attr_name", attr_name);
            localItemObject.put("attr_price", attr_price);
            return localItemObject;
        }
    }
}
