/*
 * Builds the outgoing message from to_user, type and message; any null field is omitted from the
 * JSON because put with a null value removes the key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiChatMessageSendRequest implements Serializable {
	public String to_user;
	public String type;
	public String message;

	public EcapiChatMessageSendRequest() {

	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("to_user", this.to_user);
		json.put("type", this.type);
		json.put("message", this.message);
		return json;
	}
}
