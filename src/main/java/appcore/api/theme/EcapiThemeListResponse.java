/*
 * Parses the theme-list reply; each element of its "themes" array becomes a THEME, in array order.
 */
package appcore.api.theme;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemeListResponse {

    public ArrayList<THEME> themes = new ArrayList<>();

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // A fresh list on each call, so parsing twice never duplicates themes. A missing
            // "themes" array leaves it empty, while a null reply keeps the previous list.
            themes = new ArrayList<>();
            JSONArray array = obj.optJSONArray("themes");
            for (int i = 0; array != null && i < array.length(); i++) {
                THEME theme = new THEME();
                theme.fromJson(array.getJSONObject(i));
                themes.add(theme);
            }
        }
    }
}
