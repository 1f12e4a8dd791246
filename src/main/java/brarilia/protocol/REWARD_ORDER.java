/*
 * Holds an order number and amount copied as strings from a JSON object; missing keys become empty
 * strings, and a null object leaves both fields unchanged.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class REWARD_ORDER implements Serializable
{
    public String order_sn;
    public String amount;
    public REWARD_ORDER()
    {
    }
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            order_sn = item.optString("order_sn");
            amount = item.optString("amount");
        }
    }
}
