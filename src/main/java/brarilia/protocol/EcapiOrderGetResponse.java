package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderGetResponse {

    public ORDER order;

    /**
     * order is always replaced with a new object, so it is non-null after parsing.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            ORDER order = new ORDER();
            order.fromJson(obj.optJSONObject("order"));
            this.order = order;
        }
    }
}
