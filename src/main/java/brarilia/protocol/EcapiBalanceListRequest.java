/*
 * Carries the paging values and status filter for the balance list. toJson writes page, per_page
 * and status, and fromJson reads the same keys back, using 0 for any missing one. All three stay 0
 * until set.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiBalanceListRequest implements Serializable {

	public int page;
	public int per_page;
	public int status;

	public EcapiBalanceListRequest() {

	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.page = json.optInt("page");
			this.per_page = json.optInt("per_page");
			this.status = json.optInt("status");

		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemJson = new JSONObject();
		itemJson.put("page", this.page);
		itemJson.put("per_page", this.per_page);
		itemJson.put("status", this.status);
		return itemJson;
	}
}
