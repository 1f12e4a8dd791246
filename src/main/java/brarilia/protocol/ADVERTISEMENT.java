/*
 * Maps one ad entry from JSON onto public fields; a null object leaves them untouched, and a
 * missing key makes getString or getInt throw JSONException.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ADVERTISEMENT implements Serializable {
	public boolean isShow;
	public String title;
	public String adType;
	public String photo;
	public String link;
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// isShow is true only when is_show equals 1; 0, 2 or any other number gives false.
			this.isShow = json.getInt("is_show") == 1 ? true : false;
			this.title = json.getString("title");
			this.adType = json.getString("ad_type");
			this.photo = json.getString("photo");
			this.link = json.getString("link");
		}
	}
}
