/*
 * Feeds a ViewPager one ImageView per local file path in the given list. Each page is decoded off
 * the main thread by an SDCardImageLoader sized to the display.
 */
package imagepicker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import imagepicker.utils.SDCardImageLoader;

import java.util.ArrayList;

/**
 * One page per local image path, the image fitted to the screen.
 */
public class SendImagePreviewAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mPaths;
    private SDCardImageLoader mImageLoader;

    public SendImagePreviewAdapter(Context context, ArrayList<String> paths) {
        mContext = context;
        mPaths = paths;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The loader decodes to at least these pixel sizes divided by the sample, so the pages
        // match this display's resolution.
        mImageLoader = new SDCardImageLoader(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = mPaths.get(position);
        // The loader sets a finished bitmap only when the view's tag still equals the path, so the
        // tag must be set before loading.
        image.setTag(path);
        // Sample 1 keeps the full screen size. For example, a 4000x3000 file on a 1080x1920 screen
        // decodes unreduced, since halving its height to 1500 falls below 1920.
        mImageLoader.loadImage(1, path, image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
