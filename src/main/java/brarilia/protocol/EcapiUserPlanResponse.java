/*
 * Parses one page of plans. The paged block goes into a fresh PAGED that replaces any earlier one,
 * and each element of the plan array becomes a PLAN appended to plans.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserPlanResponse implements Serializable {

    public ArrayList<PLAN> plans = new ArrayList<>();
    public PAGED paged;

    public void fromJson(JSONObject obj) throws JSONException {

        if (obj != null) {
            PAGED _paged = new PAGED();
            JSONObject pageobj = obj.optJSONObject("paged");

            _paged.fromJson(pageobj);
            this.paged = _paged;

            JSONArray array = obj.optJSONArray("plan") ;

            // A missing plan array gives a length of 0, so nothing is added and plans keeps its
            // earlier entries.
            int len = array != null ? array.length() : 0;
            for(int i=0;i<len;i++)
            {
                PLAN plan = new PLAN();
                // A non-object element makes getJSONObject throw JSONException, so the rest of the
                // array is not read.
                JSONObject planobj = array.getJSONObject(i);
                plan.fromJson(planobj);
                plans.add(plan);
            }
        }
    }
}
