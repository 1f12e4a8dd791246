/*
 * Holds one withdrawal record decoded from a JSON object, with a numeric status and string fields;
 * it has only the implicit no-argument constructor.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WITHDRAW implements Serializable
{
    public String id;
    public String cash;
    public String member_memo;
    public String admin_memo;
    public String updated_at;
    public String created_at;
    public int status;

    /**
     * The timestamps come from the keys "update_at" and "create_at", which differ from the field
     * names. A missing status reads as 0.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = item.optString("id");
            cash = item.optString("cash");
            member_memo = item.optString("member_memo");
            admin_memo = item.optString("admin_memo");
            updated_at = item.optString("update_at");
            created_at = item.optString("create_at");
            status = item.optInt("status");
        }
    }
}
