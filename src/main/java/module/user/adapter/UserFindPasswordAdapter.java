/*
 * Pages a ViewPager over views that are built elsewhere. The view at a position is added to the
 * container when the pager asks for it and removed when the pager drops it; the Context argument
 * is not kept.
 */
package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the find-password screen: the ready-made views, one a page.
 */
public class UserFindPasswordAdapter extends PagerAdapter {

    private final ArrayList<View> mViews;

    public UserFindPasswordAdapter(Context context, ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView fails if the view still has a parent, so this relies on destroyItem having
        // removed a page before the pager instantiates it again.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
