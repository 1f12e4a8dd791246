/*
 * Has no fields, so toJson always returns an empty JSON object for the banner query.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityBannerRequest implements Serializable {

	public EcapiCommunityBannerRequest() {
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		return json;
	}
}
