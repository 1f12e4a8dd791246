/*
 * Builds the withdrawal submit body with amount and user_note sent as strings; a null field leaves
 * its key out, because put with null removes it.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiWithdrawRequest implements Serializable {

    public String amount;
    public String user_note;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("amount", amount);
        obj.put("user_note", user_note);

        return obj;
    }
}
