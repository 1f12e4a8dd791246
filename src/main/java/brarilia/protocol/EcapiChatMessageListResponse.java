/*
 * Turns the "messagedetail" array into CHAT_MESSAGE items in order, and throws JSONException when
 * that array is missing.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiChatMessageListResponse {

	// 列表数据
	public ArrayList<CHAT_MESSAGE> messages;

	public EcapiChatMessageListResponse() {
		// Created once here, so each fromJson call appends to the items already held.
		this.messages = new ArrayList<CHAT_MESSAGE>();
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			JSONArray array = json.getJSONArray("messagedetail");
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
