/*
 * Reads the photo field of the usergallery object, a comma-separated string, and appends each
 * piece to photos.
 */
package brarilia.protocol;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserGalleryResponse {

    public ArrayList<String> photos = new ArrayList<>();

    public void fromJson(JSONObject obj) throws JSONException {

        if (obj != null) {
            JSONObject galleryobj = obj.optJSONObject("usergallery");

            String photoStr = galleryobj != null ? galleryobj.optString("photo") : null;

            // An absent usergallery or photo yields null or an empty string, and both skip the
            // split, leaving photos unchanged.
            if (!TextUtils.isEmpty(photoStr))
            {
               // For example, "a.jpg,b.jpg," gives two entries, because split drops trailing empty
               // strings.
               String[] array =  photoStr.split(",");
               photos.addAll(Arrays.asList(array));
            }
        }
    }
}
