/*
 * Builds a paged coupon query; toJson always sends page and per_page, both 0 unless set, and no
 * status filter.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCouponListRequest implements Serializable {

    public int page;
    public int per_page;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("per_page", per_page);
        return json;
    }
}
