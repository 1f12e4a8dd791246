/*
 * Drives an auto-advancing banner pager. bindData sets the adapter, indicator and visibility, and
 * starts play. A TimerTask on the Timer's own thread then posts the next page index to MyHandler,
 * which moves the pager on the thread that created the view. mCurrIndex is written by the
 * page-change listener and read by the timer thread. The Timer exists only between attach and
 * detach, and a drag on the pager cancels the task until the pager is idle again.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nizaima.pechoin.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.home.adapter.BannerAdapter;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewPager.NoScrollViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

/**
 * Auto-scrolling banner carousel. While the banner is on screen, a Timer asks the handler to
 * advance the pager every 3 s when the user is not dragging.
 */
public class BannerView extends LinearLayout {

    private Context mContext;
    private FrameLayout mBannerView;
    private NoScrollViewPager mViewPager;
    private ElephantCirclePageIndicator mBannerIndicator;
    private BannerTimerTask mBannerTimerTask;
    private Timer mBannerTimer;
    private int mCurrIndex;
    /**
     * The first delay and the repeat period for the auto-advance task, in milliseconds.
     */
    private Long DALAY = 3000L;
    private Long PEROOD = 3000L;

    private ArrayList<BANNER> mBannerList = new ArrayList<>();
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view. The weak
     * reference keeps queued messages from holding the view alive.
     */
    private MyHandler mHandler = new MyHandler(BannerView.this);

    public BannerView(Context context) {
        super(context);
        mContext = context;
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BannerView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each attach makes a new one. Detaching ends
     * it, its thread and the pages it has asked for, so a closed screen's banner stops.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mBannerTimer = new Timer();
        bannerStartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Assumes a matching attach happened first, because mBannerTimer is null before that.
        mBannerTimer.cancel();
        mBannerTimer = null;
        // Drops page requests that are already queued, so none reaches the pager after detach.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        if (mBannerView == null) {
            mBannerView = (FrameLayout) findViewById(R.id.banner_view);
            // Hidden until bindData finds at least one banner.
            mBannerView.setVisibility(View.GONE);
        }

        if (mViewPager == null) {
            mViewPager = (NoScrollViewPager) findViewById(R.id.banner_pager);
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // Gives the pager a 2:1 strip, for example 540 px tall on a 1080 px wide screen.
            params.height = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            mViewPager.setLayoutParams(params);
        }

        if (mBannerIndicator == null) {
            mBannerIndicator = (ElephantCirclePageIndicator) findViewById(R.id.indicator);
        }

        // Each rebind resets the index to 0, because bindData calls init again. The null checks
        // mean the view lookups and the height change happen only once.
        mCurrIndex = 0;
    }

    public void bindData(ArrayList<BANNER> bannerList) {
        // The list must be non-null. It is kept by reference, so the timer task reads the size of
        // the caller's list.
        mBannerList = bannerList;

        if (mBannerList.size() > 0) {
            if (mBannerList.size() > 1) {
                mViewPager.setNoScroll(false);
                mBannerIndicator.setVisibility(View.VISIBLE);
            } else {
                // With one banner, swiping is disabled and the indicator is hidden; the timer task
                // also sends nothing, because of its size check.
                mViewPager.setNoScroll(true);
                mBannerIndicator.setVisibility(View.GONE);
            }
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            mBannerView.setVisibility(View.GONE);
        }

        mViewPager.setAdapter(new BannerAdapter(mContext, mBannerList));
        mBannerIndicator.setViewPager(mViewPager, 0);
        mBannerIndicator.requestLayout();
        mViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mBannerIndicator.setCurrentItem(position);
                mCurrIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0: idle, resume auto play
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Any drag or settling cancels the task. Idle schedules a fresh one, so the
                    // next auto-advance comes a full 3 s after the user lets go.
                    bannerStartPlay();
                } else {
                    bannerStopPlay();
                }
            }
        });

        // This does nothing until the view is attached, because mBannerTimer is still null;
        // onAttachedToWindow starts play then.
        bannerStartPlay();

        init();
    }

    public void bannerStartPlay() {
        if (mBannerTimer != null) {
            // The previous task is cancelled before a new one is scheduled, so repeated starts do
            // not stack up several advancing tasks.
            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask();
            mBannerTimer.schedule(mBannerTimerTask, DALAY, PEROOD);
        }
    }

    public void bannerStopPlay() {
        if (mBannerTimerTask != null) {
            mBannerTimerTask.cancel();
        }
        mBannerTimerTask = null;
    }

    class BannerTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            // Runs on the Timer thread, so it only sends a message and never touches the pager
            // itself.
            if (mBannerList.size() > 1) {
                // The index is not wrapped against the list size. At index 2 of 3 banners, for
                // example, the pager is asked for item 3.
                msg.what = mCurrIndex + 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<BannerView> bannerViewReference;

        private MyHandler(BannerView bannerView) {
            bannerViewReference = new WeakReference<BannerView>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {

            BannerView bannerView = bannerViewReference.get();
            if (bannerView != null) {
                // The pager's onPageSelected callback then updates mCurrIndex and the indicator.
                bannerView.mViewPager.setCurrentItem(msg.what);
            }
        }
    }
}
