/*
 * Converts one comment between JSON and fields, and fromJson and toJson use the same six keys. So
 * toJson on a comment with every field set gives an object that parses back to the same values.
 * COMMUNITY and COMMUNITY_DETAIL build these from their "comment" arrays.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class COMMENT implements Serializable {
	public String rank;
	public String name;
	public String avatar;
	public String content;
	public String add_time;
	public String user_id;

	/**
	 * Needs a non-null object holding every key, because each getString throws on a missing one.
	 * Fields are set in order, so if "name" is absent, user_id and rank are already set before the
	 * exception.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		this.user_id = json.getString("user_id");
		this.rank = json.getString("rank");
		this.name = json.getString("name");
		this.avatar = json.getString("avatar");
		this.content = json.getString("content");
		this.add_time = json.getString("add_time");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("user_id", this.user_id);
		json.put("rank", this.rank);
		json.put("name", this.name);
		json.put("avatar", this.avatar);
		json.put("content", this.content);
		json.put("add_time", this.add_time);
		return json;
	}

	/**
	 * The text leaves out user_id.
	 */
	@Override
	public String toString() {
		return "COMMENT{" +
				"rank='" + rank + '\'' +
				", name='" + name + '\'' +
				", avatar='" + avatar + '\'' +
				", content='" + content + '\'' +
				", add_time='" + add_time + '\'' +
				'}';
	}
}
