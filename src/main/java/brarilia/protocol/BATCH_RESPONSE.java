package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one BATCH_REQUEST: name is the route, data the JSON text of that route's reply.
 */
public class BATCH_RESPONSE implements Serializable
{
    public int seq;
    public String name;
    public String data;

    /**
     * data is read as text; a reply that holds it as an object gives that object's JSON text.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            seq = item.optInt("seq");
            name = Utils.getString(item, "name");
            data = Utils.getString(item, "data");
        }
    }
}
