package imagepicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews on worker threads, scaled down to about 1/sample of the
 * screen, and keeps the recent ones in memory.
 */
public class SDCardImageLoader {

    private final int mScreenW;
    private final int mScreenH;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public SDCardImageLoader(int screenW, int screenH) {
        mScreenW = screenW;
        mScreenH = screenH;
    }

    /**
     * Shows the image of path in view. The caller sets path as the view's tag first; a reused view
     * whose tag has changed meanwhile is left alone.
     */
    public void loadImage(final int sample, final String path, final ImageView view) {
        Bitmap cached = mCache.get(path + sample);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, mScreenW / sample, mScreenH / sample);
                if (bitmap == null) {
                    return;
                }
                mCache.put(path + sample, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes with the largest power-of-two reduction that keeps the image at least width x height.
     */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
