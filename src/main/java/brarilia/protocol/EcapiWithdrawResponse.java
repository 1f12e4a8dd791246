/*
 * Response type for the withdrawal submit call; its fromJson reads nothing, so it holds no result.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiWithdrawResponse implements Serializable {

    public EcapiWithdrawResponse() {

    }

    public void fromJson(JSONObject obj) throws JSONException {
    }
}
