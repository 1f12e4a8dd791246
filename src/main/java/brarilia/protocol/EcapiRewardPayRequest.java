/*
 * Carries order_sn and code for a reward payment and only serializes them.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiRewardPayRequest implements Serializable {

    public String order_sn;

    public String code;


    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // order_sn is sent under the key order, not order_sn.
        jsonObject.put("order", this.order_sn);
        jsonObject.put("code", this.code);
        return jsonObject;
    }

}
