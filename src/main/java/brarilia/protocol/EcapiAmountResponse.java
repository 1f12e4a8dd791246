/*
 * Reads the single amount value, and optDouble yields NaN when "amount" is missing or not numeric.
 */
package brarilia.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAmountResponse {
	public double amount;

	public EcapiAmountResponse() {

	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.amount = json.optDouble("amount");
		}
	}
}
