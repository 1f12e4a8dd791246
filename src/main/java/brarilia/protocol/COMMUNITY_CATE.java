/*
 * Holds one community category; fromJson and toJson share the keys cat_id, cat_name, photo and
 * cat_desc. fromJson needs all four and throws JSONException on a missing one, while a null object
 * changes nothing.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class COMMUNITY_CATE implements Serializable {

	public String cat_id;
	public String cat_name;
	public String photo;
	public String cat_desc;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.cat_id = json.getString("cat_id");
			this.cat_name = json.getString("cat_name");
			this.photo = json.getString("photo");
			this.cat_desc = json.getString("cat_desc");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cat_id", this.cat_id);
		json.put("cat_name", this.cat_name);
		json.put("photo", this.photo);
		json.put("cat_desc", this.cat_desc);
		return json;
	}
}
