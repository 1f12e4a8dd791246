/*
 * Blurs a bitmap and returns a new one at the original size. The image is first drawn into an
 * ARGB_8888 copy. With isDownScale the copy is shrunk by 4 and blurred with radius 2, so 1000x600
 * becomes 250x150; otherwise it stays full size with radius 25. RsBlur is tried from API 18 with
 * FastBlur as the fallback, then the copy is scaled back up. Both the copy and the input are
 * recycled, so callers must not use the input afterwards.
 */
package module.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

public class BitmapBlurHelper {

    public static Bitmap blur(Context context, Bitmap image, boolean isDownScale) {
        int factor = 1;
        int radius = 25;
        if (isDownScale) {
            factor = 4;
            radius = 2;
        }

        int width = image.getWidth();
        int height = image.getHeight();

        // Integer division: in downscale mode a side under 4 pixels becomes 0, which createBitmap
        // rejects.
        int scaledWidth = width / factor;
        int scaledHeight = height / factor;

        Bitmap downScaled = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(downScaled);
        canvas.scale(1 / (float) factor, 1 / (float) factor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(image, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                downScaled = RsBlur.doBlur(context, downScaled, radius);
            } catch (RSRuntimeException e) {
                downScaled = FastBlur.doBlur(downScaled, radius, true);
            }
        } else {
            downScaled = FastBlur.doBlur(downScaled, radius, true);
        }

        assert downScaled != null;
        Bitmap result = Bitmap.createScaledBitmap(downScaled, width, height, true);

        downScaled.recycle();
        if (!image.isRecycled()) {
            image.recycle();
        }

        return result;
    }

}
