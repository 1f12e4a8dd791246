package brarilia.protocol;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request of a batch: name is the route (e.g. "/v2/ecapi.banner.list"), seq tells the answers
 * apart, method is "POST". params holds the route's request fields; toJson writes them next to
 * seq, name and method.
 */
public class BATCH_REQUEST implements Serializable
{
    public int seq;
    public String name;
    public String method;
    public Map<String, Object> params = new HashMap<>();

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            localItemObject.put(entry.getKey(), entry.getValue());
        }
        localItemObject.put("seq", seq);
        localItemObject.put("name", name);
        localItemObject.put("method", method);
        return localItemObject;
    }
}
