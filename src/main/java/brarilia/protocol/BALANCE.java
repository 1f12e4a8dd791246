/*
 * Reads one balance record from JSON with opt getters, so a missing key falls back to a default
 * instead of throwing; status becomes 0 when absent.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BALANCE implements Serializable {

	public String change;
	public String action;
	public String reason;
	public String created_at;
	public int status;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {

			this.change = json.optString("change");
			this.action = json.optString("action");
			this.reason = json.optString("reason");
			this.created_at = json.optString("created_at");
			this.status = json.optInt("status");
		}
	}
}
