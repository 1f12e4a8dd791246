/*
 * Fills banners from the "banners" array, one BANNER per element via BANNER.fromJson; a missing
 * array throws JSONException.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiCommunityBannerResponse {
	public ArrayList<BANNER> banners;

	public EcapiCommunityBannerResponse() {
		// The list is created once here, so repeated fromJson calls append to it.
		this.banners = new ArrayList<BANNER>();
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			JSONArray array = json.getJSONArray("banners");
			int i, size = array.length();
			for (i = 0; i < size; i++) {
				JSONObject bannerObject = array.getJSONObject(i);
				BANNER banner = new BANNER();
				banner.fromJson(bannerObject);
				this.banners.add(banner);
			}
		}
	}
}
