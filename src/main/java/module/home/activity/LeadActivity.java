/*
 * Runs the first-launch guide: five images in a ViewPager with a circle indicator tinted in the
 * theme's primary color. Through reflection it reads the ViewPager's private right-edge
 * EdgeEffect. When a scroll-state change finds that glow still running, meaning the user pulled
 * past the last page, it stores isFirstRunLead1 as false in the app preferences and moves on to
 * MainActivity.
 */
package module.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EdgeEffect;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.geek_zoo.xx.R;

import java.lang.reflect.Field;

import module.home.adapter.LeadAdapter;

import uikit.component.BaseActivity;
import uikit.component.viewpagerindicator.CirclePageIndicator;

/**
 * 欢迎引导页
 *
 */
public class LeadActivity extends BaseActivity {

    private ViewPager leadViewPager;

    private CirclePageIndicator mCirclePageIndicator;

    private SharedPreferences mShared;

    private SharedPreferences.Editor mEditor;

    private EdgeEffect rightEdge;
    /**
     * These are handed to LeadAdapter as the guide pages, in order.
     */
    private int[] imageBg = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
            R.drawable.guide4, R.drawable.guide5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.nizaima.pechoin.R.layout.activity_lead);
        mCirclePageIndicator = (CirclePageIndicator) findViewById(com.nizaima.pechoin.R.id.viewpager_indicator);
        mShared = getSharedPreferences(UserAppConst.APP_DATA, MODE_PRIVATE);
        mEditor = mShared.edit();
        leadViewPager = (ViewPager) findViewById(com.nizaima.pechoin.R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(this, imageBg));
        // If a field is missing or cannot be read, the exception is printed and rightEdge stays
        // null, and then the page listener never leaves the guide.
        try {
            // ViewPager 的边缘效果字段, 用于判断是否在最后一页继续滑动
            Field leftEdgeField = leadViewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = leadViewPager.getClass().getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                EdgeEffect leftEdge = (EdgeEffect) leftEdgeField.get(leadViewPager);
                rightEdge = (EdgeEffect) rightEdgeField.get(leadViewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCirclePageIndicator.setSpac(6);
        mCirclePageIndicator.setViewPager(leadViewPager, 0);
        mCirclePageIndicator.setFillColor(ThemeCenter.getInstance().getPrimaryColor());
        mCirclePageIndicator.requestLayout();
        // Page changes are forwarded to the indicator by hand, so it tracks both the selected page
        // and the drag offset.
        leadViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCirclePageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // An unfinished right EdgeEffect means the over-scroll glow is animating at the
                // last page; commit writes synchronously, so the flag is saved before MainActivity
                // starts.
                if (rightEdge != null && !rightEdge.isFinished()) {
                    mEditor.putBoolean("isFirstRunLead1", false);
                    mEditor.commit();
                    // 为第一次使用添加该字段的判断,其他地方用到要修改
                    Intent intent = new Intent(LeadActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(com.nizaima.pechoin.R.anim.push_right_in, com.nizaima.pechoin.R.anim.push_right_out);
                }
            }
        });

    }

}
