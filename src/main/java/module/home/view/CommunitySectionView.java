/*
 * Builds a horizontal row of community category items from a list. Each item shows an icon and a
 * name, and holds its category in its tag. A tap forwards that category to the CateFilter set
 * through setCateFilter. Each non-empty bind clears the container and rebuilds it, sizing items
 * from the screen width.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.COMMUNITY_CATE;

public class CommunitySectionView extends LinearLayout {

    /**
     * Receives the category of a tapped item.
     */
    public interface CateFilter {
        void onFilter(COMMUNITY_CATE cate);
    }

    private LinearLayout mSectionContainer;
    private CateFilter mFilter;

    public CommunitySectionView(Context context) {
        super(context);
    }

    public CommunitySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunitySectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        mSectionContainer = (LinearLayout) findViewById(R.id.layout_community_section);
    }

    public void bindData(ArrayList<COMMUNITY_CATE> community_cates) {
        // A null or empty list leaves the earlier items in place; it also keeps the width division
        // below from dividing by zero.
        if (community_cates != null && !community_cates.isEmpty()) {
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag != null) {
                        COMMUNITY_CATE cate = (COMMUNITY_CATE) tag;
                        onCateSelected(cate);
                    }
                }
            };
            mSectionContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int width = getResources().getDisplayMetrics().widthPixels;
            if (community_cates.size() < 5) {
                // Fewer than five items share the full width; five or more get a fifth each. On a
                // 1080 px screen, 3 items are 360 px wide and 8 items are 216 px wide.
                width = width / community_cates.size();
            } else {
                width = width / 5;
            }
            for (COMMUNITY_CATE cate : community_cates) {
                // The parent is passed only to resolve layout params; the item is added on the
                // next lines with an explicit width.
                LinearLayout sectionItem = (LinearLayout) inflater.inflate(R.layout.layout_community_section_item, mSectionContainer, false);
                sectionItem.setTag(cate);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                mSectionContainer.addView(sectionItem, layoutParams);
                // Relies on the item layout's child order: the icon first, the text second.
                SimpleDraweeView icon = (SimpleDraweeView) sectionItem.getChildAt(0);
                TextView text = (TextView) sectionItem.getChildAt(1);
                ImageLoaderUtils.getInstance().setImage(icon, cate.photo);
                text.setText(cate.cat_name);
                sectionItem.setOnClickListener(clickListener);
            }
        }
    }

    private void onCateSelected(COMMUNITY_CATE cate) {
        // Taps before setCateFilter, or on a null category, are ignored.
        if (cate != null && mFilter != null) {
            mFilter.onFilter(cate);
        }
    }

    public void setCateFilter(CateFilter filter) {
        this.mFilter = filter;
    }
}
