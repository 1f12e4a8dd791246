package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cash gift (红包) of the user. effective and expires are unix times as text; condition is the
 * order amount from which it can be used; status is an ENUM_CASHGIFT_STATUS value.
 */
public class CASHGIFT implements Serializable
{
    public String id;
    public String name;
    public int value;
    public String effective;
    public String expires;
    public String condition;
    public int status;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            name = Utils.getString(item, "name");
            value = item.optInt("value");
            effective = Utils.getString(item, "effective");
            expires = Utils.getString(item, "expires");
            condition = Utils.getString(item, "condition");
            status = item.optInt("status");
        }
    }
}
