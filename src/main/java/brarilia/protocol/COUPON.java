package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon of the user. start_at and end_at are unix times; condition is the order amount from
 * which it can be used; status is an ENUM_COUPON_STATUS value; infos are lines of text, one cell
 * each.
 */
public class COUPON implements Serializable
{
    public String id;
    public String name;
    public long start_at;
    public long end_at;
    public String condition;
    public int status;
    public ArrayList<String> infos = new ArrayList<>();

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            name = Utils.getString(item, "name");
            start_at = item.optLong("start_at");
            end_at = item.optLong("end_at");
            condition = Utils.getString(item, "condition");
            status = item.optInt("status");
            infos = new ArrayList<>();
            JSONArray array = item.optJSONArray("infos");
            for (int i = 0; array != null && i < array.length(); i++)
            {
                infos.add(array.getString(i));
            }
        }
    }
}
