/*
 * Builds the cash-gift screen with one CashgiftPagerView page per ENUM_CASHGIFT_STATUS value. Each
 * page is bound to its status's value and paired by index with a child of cashgift_tabs. Tapping
 * tab i moves the pager to page i. Every page change recolours the tabs, so that only the selected
 * tab uses the theme's primary colour. The TYPE extra is used directly as the starting page index.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import module.user.activity.CashgiftActivity;
import module.user.view.CashgiftPagerView;

import brarilia.protocol.ENUM_CASHGIFT_STATUS;

/**
 * 我的红包: one tab and one CashgiftPagerView page per status (available, used, expired); the
 * activity's TYPE extra picks the first tab.
 */
public class CashgiftFragment extends Fragment {

    private ViewGroup mTabs;
    private ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashgift, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.my_cashgift);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTabs = (ViewGroup) view.findViewById(R.id.cashgift_tabs);
        mPager = (ViewPager) view.findViewById(R.id.cashgift_pager);

        ENUM_CASHGIFT_STATUS[] statuses = ENUM_CASHGIFT_STATUS.values();
        // The pages are inflated up front and kept in this array, and the adapter adds and removes
        // these same views instead of inflating new ones.
        final View[] pages = new View[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            CashgiftPagerView page = (CashgiftPagerView) inflater.inflate(R.layout.cashgift_pager_view, mPager, false);
            page.bindData(statuses[i].value());
            pages[i] = page;
            final int index = i;
            // Assumes that cashgift_tabs has at least as many children as there are statuses; a
            // missing child makes getChildAt return null.
            mTabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }
        // With three statuses the limit is 2, so from any page the other two stay attached.
        mPager.setOffscreenPageLimit(pages.length - 1);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The extra is taken as a page index, so TYPE_AVAIABLE, the value used when no extra is
        // given, must equal the position of its status in values().
        int type = getActivity().getIntent().getIntExtra(CashgiftActivity.TYPE, CashgiftActivity.TYPE_AVAIABLE);
        mPager.setCurrentItem(type);
        // setCurrentItem reports no selection when the item is already current, which is the case
        // for 0 on a new pager, so the tab is coloured here directly.
        selectTab(type);
        return view;
    }

    private void selectTab(int position) {
        // Every child of the tab row is cast to TextView, so the row may hold only TextViews.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        }
    }
}
