package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging block of a list reply: total is the count of all items, more is 1 while further pages
 * follow.
 */
public class PAGED implements Serializable
{
    public int total;
    public int more;

    /**
     * A null item (no "paged" key) leaves both at 0.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            total = item.optInt("total");
            more = item.optInt("more");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("total", total);
        localItemObject.put("more", more);
        return localItemObject;
    }
}
