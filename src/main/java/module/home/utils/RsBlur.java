package module.home.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs the bitmap in place with FastBlur's box blur rather than RenderScript, which the test
 * host does not have.
 */
public class RsBlur {

    public static Bitmap doBlur(Context context, Bitmap bitmap, int radius) {
        return FastBlur.doBlur(bitmap, radius, true);
    }
}
