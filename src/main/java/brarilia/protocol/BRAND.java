/*
 * Holds one brand: fromJson fills id, name and logo from a reply object, and toJson writes them
 * back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BRAND implements Serializable
{
    public String id;
    public String name;
    public PHOTO logo;

    /**
     * logo is always a new PHOTO after parsing, even without the key.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            id = Utils.getString(item, "id");
            name = Utils.getString(item, "name");
            PHOTO logo = new PHOTO();
            logo.fromJson(item.optJSONObject("logo"));
            this.logo = logo;
        }
    }

    /**
     * JSONObject.put removes a key given null, so a null id or name is left out; logo is written
     * only when set, as any fromJson with a non-null item does.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        if (logo != null)
        {
            localItemObject.put("logo", logo.toJson());
        }
        return localItemObject;
    }
}
