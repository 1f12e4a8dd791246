/*
 * List that grows a header as its first row is dragged down and settles it on release, and shows a
 * footer for loading the next page. Refresh and load-more are flags: the start paths set them and
 * show progress, then the listener is told with the id from setXListViewListener, and only
 * stopRefresh or stopLoadMore clears them. Pulls are ignored while refreshing, and load-more
 * starts only when enabled, not already loading and not refreshing. The header content's height is
 * the only record of how far the user has pulled.
 */
package uikit.component.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the first row down past
 * the header's height and letting go, or startHeaderRefresh(), calls onRefresh; scrolling to the
 * end, or tapping the footer, calls onLoadMore while load-more is on. The listener's
 * stopRefresh()/stopLoadMore() end each state.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a 90px drag grows the header by 50px.
     */
    private static final float PULL_RATE = 1.8f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IXListViewListener mListener;
    /**
     * Passed back in every callback so one listener can tell several lists apart.
     */
    private int mId;

    private View mHeader;
    private View mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    /**
     * 60dp in pixels, the height a pull must pass to refresh and the height kept while refreshing;
     * 120px at density 2.
     */
    private final int mHeaderHeight;

    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no previous touch position is known.
     */
    private float mLastY = -1;

    /**
     * One shared instance so removeCallbacks can find a post that is still pending.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mListener.onRefresh(mId);
        }
    };

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeader = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeader.findViewById(R.id.xlistview_header_content);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint_textview);
        // The header starts collapsed; only its content view's height changes, never the header
        // row's.
        setHeaderHeight(0);
        // Not selectable, so tapping the header row does nothing.
        addHeaderView(mHeader, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterContent.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);

        // The list listens to its own scroll to track the scroll state and notice the end.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /**
     * Shows ("more") or hides the footer, and with it loading more.
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Hides the footer; the load-more setting stays as it was.
     */
    public void loadMoreHide() {
        mFooterContent.setVisibility(GONE);
    }

    /**
     * Shows the header refreshing and calls onRefresh after the current message, so the caller
     * can finish setting up first. Several calls in one message give one onRefresh.
     */
    public void startHeaderRefresh() {
        showRefreshing();
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler.post(mRefreshRunnable);
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
        mHeaderProgress.setVisibility(GONE);
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterProgress.setVisibility(GONE);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    /**
     * Paints the header in the theme's primary colour, for lists under a coloured title bar.
     */
    public void setHeaderBg() {
        mHeader.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeaderHint.setTextColor(Color.WHITE);
    }

    private void showRefreshing() {
        mRefreshing = true;
        // While refreshing, onTouchEvent no longer resizes the header, so this full height stays
        // until stopRefresh.
        setHeaderHeight(mHeaderHeight);
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderHint.setText(R.string.xlistview_loading);
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mLoading && !mRefreshing) {
            mLoading = true;
            mFooterProgress.setVisibility(VISIBLE);
            mFooterHint.setText(R.string.xlistview_loading);
            // Set before the listener runs, so further scroll events and footer taps are ignored
            // until stopLoadMore.
            mListener.onLoadMore(mId);
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        // Dragging up past zero clamps to 0, so the header never gets a negative height.
        params.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN never arrived here, so the first move measures from
        // itself.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A hidden header only grows on downward moves; once shown it follows moves both
                // ways, and upward moves with it hidden scroll the list as usual.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATE));
                    mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeps the header pinned at the top while it grows.
                    setSelection(0);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture and settle the header.
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    // Example at density 2, threshold 120px: releasing at 130px shows the
                    // refreshing header and calls onRefresh at once, not posted; releasing at
                    // 100px collapses it.
                    if (mPullRefreshEnable && getHeaderHeight() > mHeaderHeight) {
                        showRefreshing();
                        mListener.onRefresh(mId);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event still goes to ListView, so normal scrolling and clicks carry on.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user loads more; a layout pass reaching the end does not.
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // Reached only with at least one data row: the counts include header and footer, so an
            // empty list has a total of 2, which is not above 2.
            startLoadMore();
        }
    }
}
