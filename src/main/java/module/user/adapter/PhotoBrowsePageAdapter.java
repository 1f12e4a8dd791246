/*
 * Supplies a ViewPager with one full-screen image page per photo URL, building a new page each
 * time the pager instantiates a position and removing it when the pager destroys it. Each page
 * fits its image inside the page. A tap on any page calls pageDismiss on the context given at
 * construction when that context implements IPhotoPageDismiss; otherwise the tap does nothing.
 */
package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import module.ImageLoaderUtils;

/**
 * Full-screen pages over an album's photos. Tapping a page asks the context, when it implements
 * IPhotoPageDismiss, to close the browser.
 */
public class PhotoBrowsePageAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * The caller's list is held, not copied, and getCount reads its size on every call, so a
     * change to the list needs notifyDataSetChanged on this adapter.
     */
    private final List<String> mPhotos;

    public PhotoBrowsePageAdapter(Context context, List<String> photos) {
        mContext = context;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so identity is enough to
        // match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(mContext);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        ImageLoaderUtils.getInstance().setImage(view, mPhotos.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof IPhotoPageDismiss) {
                    ((IPhotoPageDismiss) mContext).pageDismiss();
                }
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface IPhotoPageDismiss {
        void pageDismiss();
    }
}
