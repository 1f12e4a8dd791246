package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop of the mall (B2B2C), as the shop list and the goods detail show it.
 */
public class SHOP implements Serializable {

    public String id;
    public String name;
    public String desc;
    public PHOTO logo;
    public int goods_count;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            id = Utils.getString(obj, "id");
            name = Utils.getString(obj, "name");
            desc = Utils.getString(obj, "desc");
            logo = new PHOTO();
            logo.fromJson(obj.optJSONObject("logo"));
            goods_count = obj.optInt("goods_count");
        }
    }
}
