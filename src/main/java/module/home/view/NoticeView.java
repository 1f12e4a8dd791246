/*
 * Cycles through notices one at a time in three stacked rows, which take turns sliding in from
 * below, holding in place and sliding out upward. onFinishInflate finds and styles the rows, wraps
 * each in a NoticeHolder and starts a runnable. Every 3000 ms the runnable advances mIndex and
 * calls showDateAnimation, and onDetachedFromWindow stops it. bindData swaps in the notice list,
 * shows or hides the whole block and restarts the runnable after 500 ms. Tapping the block opens
 * the notice list screen.
 */
package module.home.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.home.activity.NoticeListActivity;

import brarilia.protocol.NOTICE;

public class NoticeView extends LinearLayout {

	private Context mContext;

	public NoticeView(Context context) {
		super(context);
		this.mContext = context;
	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NoticeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.mContext = context;
	}

	/**
	 * The runnable is posted even though no notices are bound yet. With an empty list, each tick
	 * just resets mIndex to 0 and schedules itself again.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		handler.post(runnable);
	}

	/**
	 * Removing the callbacks breaks the self-rescheduling loop, so ticks stop once the view leaves
	 * the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		handler.removeCallbacks(runnable);
	}

	private LinearLayout mNoticeView;
	private ImageView mNoticeView_image;

	private LinearLayout mNoticeTop;
	private TextView mNoticeTopTime;
	private TextView mNoticeTopTitle;
	private LinearLayout mNoticeMiddle;
	private TextView mNoticeMiddleTime;
	private TextView mNoticeMiddleTitle;
	private LinearLayout mNoticeBottom;
	private TextView mNoticeBottomTime;
	private TextView mNoticeBottomTitle;

	/**
	 * bindData replaces this list as a whole. It starts empty, so the rows show nothing before
	 * data arrives.
	 */
	private ArrayList<NOTICE> notices = new ArrayList<NOTICE>();
	private ArrayList<NoticeHolder> mNoticeArray = new ArrayList<NoticeHolder>();

	/**
	 * Position in notices of the item given to the row that moves into view on the next redraw.
	 */
	private int mIndex = 0;

	/**
	 * Each field is looked up only while it is null, so a repeated call keeps the existing
	 * references. The block starts GONE until bindData gets a non-empty list.
	 */
	private void init() {

		if (mNoticeView == null) {
			mNoticeView = (LinearLayout) findViewById(R.id.home_notice_view);
			mNoticeView.setVisibility(View.GONE);
		}
		if (mNoticeView_image == null) {
			mNoticeView_image = (ImageView) findViewById(R.id.home_notice_view_image);
		}
		if (mNoticeTop == null) {
			mNoticeTop = (LinearLayout) findViewById(R.id.notice_top);
		}
		if (mNoticeTopTime == null) {
			mNoticeTopTime = (TextView) findViewById(R.id.notice_top_time);
		}
		if (mNoticeTopTitle == null) {
			mNoticeTopTitle = (TextView) findViewById(R.id.notice_top_title);
		}
		if (mNoticeMiddle == null) {
			mNoticeMiddle = (LinearLayout) findViewById(R.id.notice_middle);
		}
		if (mNoticeMiddleTime == null) {
			mNoticeMiddleTime = (TextView) findViewById(R.id.notice_middle_time);
		}
		if (mNoticeMiddleTitle == null) {
			mNoticeMiddleTitle = (TextView) findViewById(R.id.notice_middle_title);
		}
		if (mNoticeBottom == null) {
			mNoticeBottom = (LinearLayout) findViewById(R.id.notice_bottom);
		}
		if (mNoticeBottomTime == null) {
			mNoticeBottomTime = (TextView) findViewById(R.id.notice_bottom_time);
		}
		if (mNoticeBottomTitle == null) {
			mNoticeBottomTitle = (TextView) findViewById(R.id.notice_bottom_title);
		}

		mNoticeTopTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeTopTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		// Each time label gets its own rounded GradientDrawable: a 1 px stroke in the primary
		// color, a 5 px corner radius, and a fill in the primary button text color.
		int strokeWidth = 1;
		int roundRadius = 5;
		int strokeColor = ThemeCenter.getInstance().getPrimaryColor();
		int fillColor = ThemeCenter.getInstance().getPrimaryBtnTextColor();
		GradientDrawable gd = new GradientDrawable();//创建drawable  
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);
		mNoticeTopTime.setBackgroundDrawable(gd);
		mNoticeTopTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeTopTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNoticeMiddleTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeMiddleTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		GradientDrawable gd1 = new GradientDrawable();//创建drawable  
		gd1.setColor(fillColor);
		gd1.setCornerRadius(roundRadius);
		gd1.setStroke(strokeWidth, strokeColor);
		mNoticeMiddleTime.setBackgroundDrawable(gd1);
		mNoticeMiddleTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeMiddleTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNoticeBottomTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeBottomTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		GradientDrawable gd2 = new GradientDrawable();//创建drawable  
		gd2.setColor(fillColor);
		gd2.setCornerRadius(roundRadius);
		gd2.setStroke(strokeWidth, strokeColor);
		mNoticeBottomTime.setBackgroundDrawable(gd2);
		mNoticeBottomTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeBottomTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNoticeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NoticeListActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// Holders are built only once. Their starting slots 2, 1 and 0 mean the first redraw moves
		// bottom to 1 (shown), middle to 2 (leaving) and top to 0 (waiting below), so the bottom
		// row shows the first notice.
		if (mNoticeArray.size() == 0) {

			NoticeHolder noticeholder = new NoticeHolder();
			noticeholder.mNotice = mNoticeTop;
			noticeholder.mNoticeTime = mNoticeTopTime;
			noticeholder.mNoticeTitle = mNoticeTopTitle;
			noticeholder.mCurrentIndex = 2;
			mNoticeArray.add(noticeholder);

			NoticeHolder noticeMiddle = new NoticeHolder();
			noticeMiddle.mNotice = mNoticeMiddle;
			noticeMiddle.mNoticeTime = mNoticeMiddleTime;
			noticeMiddle.mNoticeTitle = mNoticeMiddleTitle;
			noticeMiddle.mCurrentIndex = 1;
			mNoticeArray.add(noticeMiddle);

			NoticeHolder noticeBottom = new NoticeHolder();
			noticeBottom.mNotice = mNoticeBottom;
			noticeBottom.mNoticeTime = mNoticeBottomTime;
			noticeBottom.mNoticeTitle = mNoticeBottomTitle;
			noticeBottom.mCurrentIndex = 0;
			mNoticeArray.add(noticeBottom);
		}

		// This does nothing unless notices is already non-empty, so the slots keep their starting
		// values until a tick runs with data.
		showDateAnimation();
	}

	private Handler handler = new Handler();
	/**
	 * Advances mIndex with wrap-around before each redraw. Starting from 0, three notices give 1,
	 * 2, 0, 1, while one notice resets 1 to 0 every time. Because it posts itself again, bindData
	 * removes any pending copy before posting, so the ticks do not double up.
	 */
	private Runnable runnable = new Runnable() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void run() {

			mIndex = 1 + mIndex;
			if (mIndex >= notices.size()) {
				mIndex = 0;
			}
			showDateAnimation();
			handler.postDelayed(runnable, 3000);
		}
	};

	/**
	 * Shows the given notices and restarts the rotation after a short delay.
	 * @param noticeList
	 */
	public void bindData(ArrayList<NOTICE> noticeList) {

		// Keeps the caller's list itself, not a copy. This must be called after inflation, because
		// mNoticeView is used directly.
		notices = noticeList;

		if (noticeList.size() > 0) {
			mNoticeView.setVisibility(View.VISIBLE);
		} else {
			mNoticeView.setVisibility(View.GONE);
		}

		// After 500 ms the pending tick is dropped and the runnable is posted at once. The new
		// list then shows without waiting out the 3-second delay, and repeated bindData calls
		// still leave a single chain.
		Handler handlerdelay = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				handler.removeCallbacks(runnable);
				handler.post(runnable);
			}
		};
		handlerdelay.sendEmptyMessageDelayed(0, 500);

	}

	/**
	 * Moves every row on one slot. Slot 2 slides to -40 dp and fades out. Slot 1 slides to 0 dp,
	 * fades in and takes the time and title of notices[mIndex]. Slot 0 moves to +40 dp while
	 * transparent. The three slots stay distinct, so one row is in view per tick.
	 */
	@SuppressLint("NewApi")
	private void showDateAnimation() {

		if (notices.size() > 0) {
			for (int i = 0; i < mNoticeArray.size(); i++) {
				final NoticeHolder noticeHolder = mNoticeArray.get(i);

				noticeHolder.mCurrentIndex = (noticeHolder.mCurrentIndex + 1) % 3;

				if (noticeHolder.mCurrentIndex == 2) {
					noticeHolder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, -40)).alpha(0);

				} else if (noticeHolder.mCurrentIndex == 1) {

					noticeHolder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, 0)).alpha(1);

					noticeHolder.mNoticeTime.setText(TimeUtil.formatMonthDay(notices.get(mIndex).created_at));
					noticeHolder.mNoticeTitle.setText(notices.get(mIndex).title);
				} else if (noticeHolder.mCurrentIndex == 0) {

					noticeHolder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, 40)).alpha(0);
				}
				// A row becomes visible only once its time label has text, that is, after it has
				// held a notice. Nothing here hides it again.
				if (noticeHolder.mNoticeTime.getText().toString().length() > 0) {
					noticeHolder.mNotice.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Pairs a row and its labels with its slot, a value from 0 to 2 that showDateAnimation
	 * advances modulo 3.
	 */
	private class NoticeHolder {
		private int mCurrentIndex;
		private LinearLayout mNotice;
		private TextView mNoticeTime;
		private TextView mNoticeTitle;
	}
}
