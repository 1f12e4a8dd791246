package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SHOP implements Serializable {

    public String name;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            name = Utils.getString(obj, "name");
        }
    }
}
