/*
 * Turns the "message" array into CHAT_MESSAGE items in order; a missing array throws
 * JSONException.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiChatMessageConversationResponse {

	// 列表数据
	public ArrayList<CHAT_MESSAGE> messages;

	public EcapiChatMessageConversationResponse() {
		// The list is made once here, so repeated fromJson calls append to it rather than
		// replacing it.
		this.messages = new ArrayList<CHAT_MESSAGE>();
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			JSONArray array = json.getJSONArray("message");
			int i, size = array.length();
			for (i = 0; i < size; i++) {
				JSONObject itemObject = array.getJSONObject(i);
				CHAT_MESSAGE item = new CHAT_MESSAGE();
				item.fromJson(itemObject);
				this.messages.add(item);
			}
		}
	}
}
