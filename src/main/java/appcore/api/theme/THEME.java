/*
 * Holds a theme record (id, hash, name, begin/finish timestamps and a download URL) as public
 * strings. fromJson fills it from a parsed JSON object, and toJson writes the same six keys back.
 * Because it is Serializable, a record can also be stored as a Java object.
 */
package appcore.api.theme;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class THEME implements Serializable {
    public String id;
    public String hash;
    public String name;
    public String begin_at;
    public String finish_at;
    public String download_url;

    public THEME() {

    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field as it was, so reusing an instance can keep values from
        // an earlier parse.
        if (jsonObject != null) {
            id = Utils.getString(jsonObject, "id");
            hash = Utils.getString(jsonObject, "hash");
            name = Utils.getString(jsonObject, "name");
            begin_at = Utils.getString(jsonObject, "begin_at");
            finish_at = Utils.getString(jsonObject, "finish_at");
            download_url = Utils.getString(jsonObject, "download_url");
        }
    }

    public JSONObject toJson() throws JSONException {
        // On Android, JSONObject.put with a null value removes the key, so any field that is still
        // null is left out of the output rather than written as null.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("hash", hash);
        localItemObject.put("name", name);
        localItemObject.put("begin_at", begin_at);
        localItemObject.put("finish_at", finish_at);
        localItemObject.put("download_url", download_url);
        return localItemObject;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so a null field prints as 'null' inside the
        // quotes.
        return "THEME{" +
               "id='" + id + '\'' +
               ", hash='" + hash + '\'' +
               ", name='" + name + '\'' +
               ", begin_at='" + begin_at + '\'' +
               ", finish_at='" + finish_at + '\'' +
               ", download_url='" + download_url + '\'' +
               '}';
    }

}
