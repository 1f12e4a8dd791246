package module;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import module.home.utils.BitmapBlurHelper;

/**
 * Loads images from URLs through Fresco: SimpleDraweeViews directly, plain ImageViews with a
 * bitmap fetched from Fresco's image pipeline.
 */
public class ImageLoaderUtils {

    private static ImageLoaderUtils instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The URL each plain ImageView was last given, so that a late reply for a reused view is dropped. */
    private final Map<ImageView, String> mUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static synchronized ImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtils();
        }
        return instance;
    }

    public void setImage(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /**
     * Clears the view, then shows the image once it is fetched.
     */
    public void setImage(ImageView view, String url) {
        view.setImageDrawable(null);
        fetch(view, url, false);
    }

    /**
     * Shows the placeholder, then the image blurred.
     */
    public void setImageBlur(ImageView view, String url, int placeholder) {
        view.setImageResource(placeholder);
        fetch(view, url, true);
    }

    /**
     * Rounds the image into a circle, or its corners by radius pixels.
     */
    public void setImageRound(SimpleDraweeView view, String url, boolean circle, int radius) {
        view.getHierarchy().setRoundingParams(circle ? RoundingParams.asCircle() : RoundingParams.fromCornersRadius(radius));
        view.setImageURI(url);
    }

    private void fetch(final ImageView view, final String url, final boolean blur) {
        mUrls.put(view, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), view)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // The pipeline frees its bitmap after this call, so a copy is shown.
                        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        final Bitmap shown = blur ? BitmapBlurHelper.blur(view.getContext(), copy, true) : copy;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (url.equals(mUrls.get(view))) {
                                    view.setImageBitmap(shown);
                                }
                            }
                        });
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, CallerThreadExecutor.getInstance());
    }
}
