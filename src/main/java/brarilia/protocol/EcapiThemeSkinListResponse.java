/*
 * Parses one page of theme skins. The paged block goes into a fresh PAGED that replaces any
 * earlier one, and each themelist element becomes a THEME_SKIN appended to themeSkins.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiThemeSkinListResponse implements Serializable {

    public ArrayList<THEME_SKIN> themeSkins = new ArrayList<>();
    public PAGED paged;

    public void fromJson(JSONObject obj) throws JSONException {

        if (obj != null) {
            PAGED _paged = new PAGED();
            JSONObject pageobj = obj.optJSONObject("paged");

            _paged.fromJson(pageobj);
            this.paged = _paged;

            JSONArray array = obj.optJSONArray("themelist") ;

            // A missing themelist gives a length of 0, so the loop is skipped and themeSkins keeps
            // its prior contents.
            int len = array != null ? array.length() : 0;
            for(int i=0;i<len;i++)
            {
                THEME_SKIN skin = new THEME_SKIN();
                // getJSONObject throws JSONException if an element is not an object, which stops
                // the rest of the list from being read.
                JSONObject skinobj = array.getJSONObject(i);
                skin.fromJson(skinobj);

                themeSkins.add(skin);
            }
        }
    }
}
