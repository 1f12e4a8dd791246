/*
 * Parses the ad reply: each object in the "appad" array becomes an ADVERTISEMENT, in array order.
 * advertisements stays null until fromJson gets a non-null object, and each such call replaces the
 * list.
 */
package brarilia.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiAdvertisementResponse {
	public ArrayList<ADVERTISEMENT> advertisements;

	public EcapiAdvertisementResponse() {
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.advertisements = new ArrayList<ADVERTISEMENT>();
			// A missing "appad" throws JSONException after the list has already been replaced with
			// an empty one.
			JSONArray advertisementsArray = json.getJSONArray("appad");
			int i, size = advertisementsArray.length();
			for (i = 0; i < size; i++) {
				JSONObject advertisementObject = advertisementsArray
						.getJSONObject(i);
				ADVERTISEMENT advertisement = new ADVERTISEMENT();
				advertisement.fromJson(advertisementObject);
				this.advertisements.add(advertisement);
			}
		}
	}
}
