/*
 * Writes to_user and from_user as the detail query; either one left null is dropped from the JSON,
 * since put with null removes the key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiChatMessageListRequest implements Serializable {
	public String to_user;
	public String from_user;

	public EcapiChatMessageListRequest() {

	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("to_user", this.to_user);
		json.put("from_user", this.from_user);
		return json;
	}
}
