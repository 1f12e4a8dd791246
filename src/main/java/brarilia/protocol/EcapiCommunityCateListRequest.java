/*
 * Holds the category id and paging values for a category list query. toJson writes cat_id, page
 * and per_page, dropping cat_id when null. fromJson reads them back with opt getters, so missing
 * keys fall back to defaults instead of throwing.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityCateListRequest implements Serializable {

	public String cat_id;
	public int page;
	public int per_page;

	public EcapiCommunityCateListRequest() {

	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.cat_id = json.optString("cat_id");
			this.page = json.optInt("page");
			this.per_page = json.optInt("per_page");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemJson = new JSONObject();
		itemJson.put("cat_id", this.cat_id);
		itemJson.put("page", this.page);
		itemJson.put("per_page", this.per_page);
		return itemJson;
	}
}
