package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's rank object. No screen reads its keys, so nothing of it is kept.
 */
public class USER_RANK implements Serializable
{
    public void fromJson(JSONObject item) throws JSONException
    {
    }

    public JSONObject toJson() throws JSONException
    {
        return new JSONObject();
    }
}
