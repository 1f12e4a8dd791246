/*
 * Reads one product review from a reply object, with its author read by USER from the nested
 * "author" object.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A review of a product: its grade (ENUM_REVIEW_GRADE), text, time and author.
 */
public class REVIEW implements Serializable
{
    public String id;
    public int grade;
    public String content;
    public String created_at;
    public USER author;

    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            // A missing grade becomes 0.
            grade = item.optInt("grade");
            content = Utils.getString(item, "content");
            created_at = Utils.getString(item, "created_at");
            // author is always a new USER, even when the reply has no author object; its fromJson
            // then gets null.
            author = new USER();
            author.fromJson(item.optJSONObject("author"));
        }
    }
}
