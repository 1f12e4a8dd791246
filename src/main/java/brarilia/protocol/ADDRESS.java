package brarilia.protocol;

import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A delivery address of the user.
 */
public class ADDRESS {

    /**
     * The receiver's name.
     */
    public String name;
    public String mobile;
    public String address;
    /**
     * 1 for the user's default address.
     */
    public int is_default;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            name = Utils.getString(obj, "name");
            mobile = Utils.getString(obj, "mobile");
            address = Utils.getString(obj, "address");
            is_default = obj.optInt("is_default");
        }
    }
}
