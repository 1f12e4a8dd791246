/*
 * Reads a notice list reply into a new PAGED and a new list of NOTICE objects in array order.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiNoticeListResponse {

    public ArrayList<NOTICE> notices = new ArrayList<>();
    public PAGED paged;

    /**
     * A reply without "notices" gives an empty list.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // paged is assigned before being filled, unlike the message list responses, so if its
            // fromJson throws, paged already points at the new object.
            paged = new PAGED();
            paged.fromJson(obj.optJSONObject("paged"));

            notices = new ArrayList<>();
            JSONArray array = obj.optJSONArray("notices");
            for (int i = 0; array != null && i < array.length(); i++) {
                NOTICE notice = new NOTICE();
                notice.fromJson(array.getJSONObject(i));
                notices.add(notice);
            }
        }
    }
}
