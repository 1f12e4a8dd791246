/*
 * Builds the body of an article list request; toJson sends only id, and JSONObject.put drops the
 * key when id is null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiArticleListRequest implements Serializable {

    /**
     * Null asks for the top level.
     */
    public String id;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        return json;
    }
}
