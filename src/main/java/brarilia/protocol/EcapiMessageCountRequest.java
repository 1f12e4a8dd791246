/*
 * Builds the unread count request body; toJson always sends type, an int that stays 0 unless set,
 * while ENUM_MESSAGE_TYPE uses 1 and 2.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiMessageCountRequest implements Serializable {

    /**
     * An ENUM_MESSAGE_TYPE value.
     */
    public int type;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        return json;
    }
}
