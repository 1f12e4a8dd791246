/*
 * Parses one page of balance history into paged and balances.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiBalanceListResponse implements Serializable {

	public PAGED paged;
	public ArrayList<BALANCE> balances;

	public EcapiBalanceListResponse() {
		// balances is created once here and only appended to, so a second fromJson on the same
		// object adds to the earlier entries instead of replacing them.
		this.balances = new ArrayList<BALANCE>();
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			PAGED pagedJson = new PAGED();
			// When "paged" is absent, optJSONObject gives null, and that null is passed to
			// PAGED.fromJson as is.
			pagedJson.fromJson(json.optJSONObject("paged"));
			this.paged = pagedJson;
			// A missing "balances" array leaves the list unchanged.
			JSONArray subItemArray = json.optJSONArray("balances");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					BALANCE subItem = new BALANCE();
					subItem.fromJson(subItemObject);
					this.balances.add(subItem);
				}
			}
		}
	}
}
