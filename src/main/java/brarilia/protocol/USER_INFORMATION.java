package brarilia.protocol;

import android.graphics.Bitmap;

/**
 * One entry of the user's menu on the profile tab; built by the app, not read from the server.
 */
public class USER_INFORMATION {

    public Bitmap image;
    public String title;
    /**
     * Which screen the entry opens, e.g. "news_center", "my_album", "plan".
     */
    public String type;
}
