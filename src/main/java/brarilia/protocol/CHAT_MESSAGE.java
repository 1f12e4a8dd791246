/*
 * Holds one chat message, filled from JSON and used by both the conversation list and the message
 * detail list responses. Every field is read with an opt getter, so a sparse object still parses
 * instead of throwing. A missing unread defaults to 0, and a null object leaves every field as it
 * was.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CHAT_MESSAGE implements Serializable {

	public String to_user;
	public String to_avatar;
	public String from_user;
	public String from_avatar;
	public String from_user_avatar;
	public String from_user_name;
	public String from_user_rank;
	public String from_user_rank_color;
	public String message;
	public String type;
	public String created_at;
	public int unread;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.to_user = json.optString("to_user");
			this.to_avatar = json.optString("to_avatar");
			this.from_user = json.optString("from_user");
			this.from_avatar = json.optString("from_avatar");
			this.from_user_avatar = json.optString("from_user_avatar");
			this.from_user_name = json.optString("from_user_name");
			this.from_user_rank = json.optString("from_user_rank");
			this.from_user_rank_color = json.optString("from_user_rank_color");
			this.message = json.optString("message");
			this.type = json.optString("type");
			this.created_at = json.optString("created_at");
			this.unread = json.optInt("unread");
		}
	}
}
