/*
 * Parses one page of withdrawal records. The paged block goes into a fresh PAGED that replaces any
 * earlier one, and each element of the withdraws array is parsed into a WITHDRAW and appended to
 * withdraws, after any entries already there.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiWithdrawListResponse implements Serializable {

    public PAGED paged;
    public ArrayList<WITHDRAW> withdraws = new ArrayList<>();

    public void fromJson(JSONObject obj) throws JSONException {

        if (obj != null) {

            JSONArray itemArray = new JSONArray();
            PAGED paged = new PAGED();
            JSONObject pagedobj = obj.optJSONObject("paged");

            paged.fromJson(pagedobj);
            this.paged = paged;

            itemArray = obj.optJSONArray("withdraws");

            // Without a withdraws array nothing is added; otherwise each element must be an
            // object, or getJSONObject throws and ends the loop.
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemJsonObj = itemArray.getJSONObject(i);
                    WITHDRAW item = new WITHDRAW();
                    item.fromJson(itemJsonObj);
                    withdraws.add(item);
                }
            }
        }
    }
}
