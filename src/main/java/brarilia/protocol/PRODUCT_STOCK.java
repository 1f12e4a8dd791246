package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock of one property combination of a product: goods_attr holds the ids of the chosen
 * attributes, one per property in the product's order, joined by "|".
 */
public class PRODUCT_STOCK implements Serializable
{
    public String id;
    public String goods_attr;
    public int stock_number;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            goods_attr = Utils.getString(item, "goods_attr");
            stock_number = item.optInt("stock_number");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("goods_attr", goods_attr);
        localItemObject.put("stock_number", stock_number);
        return localItemObject;
    }
}
