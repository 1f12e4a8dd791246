/*
 * Builds the message query from user_id and after; a null field is left out of the JSON because
 * put with a null value removes the key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiChatMessageConversationRequest implements Serializable {
	public String user_id;
	public String after;

	public EcapiChatMessageConversationRequest() {

	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("user_id", this.user_id);
		json.put("after", this.after);
		return json;
	}
}
