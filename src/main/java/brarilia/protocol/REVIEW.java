package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A review of a product. It is only counted and handed on here; no screen reads its keys, so
 * nothing of it is kept.
 */
public class REVIEW implements Serializable
{
    public void fromJson(JSONObject item) throws JSONException
    {
    }
}
