package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name, description and logo of the shop site, shown by AppOutActivity while the site is closed.
 */
public class SITE_INFO implements Serializable {

    public String name;
    public String desc;
    public PHOTO logo;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            name = Utils.getString(obj, "name");
            desc = Utils.getString(obj, "desc");
            PHOTO logo = new PHOTO();
            logo.fromJson(obj.optJSONObject("logo"));
            this.logo = logo;
        }
    }
}
