/*
 * Reads one plan entry; strings default to empty and is_done to 0 when keys are missing, and a
 * null object leaves every field untouched.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PLAN implements Serializable
{
    public String id;
    public String title;
    public String plan_icon;
    public String plan_times;
    public int is_done;

    public void fromJson(JSONObject obj) throws JSONException
    {
        if (obj != null)
        {

            id = obj.optString("id");
            title = obj.optString("title");
            plan_icon = obj.optString("plan_icon");
            plan_times = obj.optString("plan_times");
            is_done = obj.optInt("is_done");
        }
    }
}
