/*
 * Shows one plan's detail page and runs a timed countdown that reports the plan as done when it
 * ends. The plan id from the intent drives a detail fetch through the list's pull-to-refresh.
 * OnHttpResponse then fills the header, the image list and the goods grid, and stores the detail
 * whose duration sets the countdown length. The complete button starts and pauses the countdown,
 * and its label also carries state: it shows the remaining time while running and becomes the
 * retry marker after a failed completion. The remaining milliseconds, kept in one field, carry a
 * countdown across pauses, lifecycle pauses and a saved instance state.
 */
package module.user.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.BaseFragmentActivity;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.lang.ref.WeakReference;
import java.util.Locale;

import module.ImageLoaderUtils;
import module.home.adapter.ReferredGoodsAdapter;
import module.user.adapter.ImagePreviewAdapter;
import module.user.fragment.DialogPlanCompletedFragment;

import brarilia.model.UserPlanDetailModel;
import brarilia.model.UserPlanDoneModel;
import brarilia.protocol.EcapiUserPlanDetailApi;
import brarilia.protocol.EcapiUserPlanDoneApi;
import brarilia.protocol.PLAN_DETAIL;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 计划详情
 */
public class UserPlanDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener, IXListViewListener, HttpApiResponse {

    /**
     * Intent extra keys: PLAN_ID carries the plan id string, IS_DONE a boolean that opens the page
     * already completed.
     */
    public static final String PLAN_ID = "PLAN_ID";
    public static final String IS_DONE = "IS_DONE";
    private String mPlanId;
    private UserPlanDetailModel mModel;
    private UserPlanDoneModel mDoneModel;
    private PLAN_DETAIL mDetail;

    private View mBack;
    private XListView mListView;
    private View mHeaderView;
    private View mFooterView;

    private View mWorkView;

    private Button mComplete;
    private TextView mScheduledTip;
    private TextView mReload;

    private SimpleDraweeView mHeaderBg;
    private TextView mTitle;
    private LinearLayout mAvatarView;
    private TextView mJoinCount;
    private TextView mDesc;
    private TextView mDuration;
    private GridView mGridView;

    private ImagePreviewAdapter mAdapter;
    private ReferredGoodsAdapter mGoodsAdapter;

    private MyProgressDialog mProgress;
    private MyCountDownTimer mDownTimer;
    private View mNonetLayout;

    /**
     * True once the plan is done, either from the intent or after a successful completion; it
     * keeps the button disabled and skips the back confirmation.
     */
    private boolean isDone;
    /**
     * Set once completion has been sent, so onResume no longer restarts the countdown.
     */
    private boolean isCompleted;
    /**
     * True while a countdown is running; toggleDownTimer flips it.
     */
    private boolean isTimerStart;
    /**
     * False only after onPause paused a running countdown; onResume reads it to know a restart is
     * owed.
     */
    private boolean isForeground;
    /**
     * Remaining milliseconds captured when a countdown is paused or restored from saved state; 0
     * means the next start uses the full plan duration.
     */
    private long mMillisUntilFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_plan_detail);
        mPlanId = getIntent().getStringExtra(PLAN_ID);
        isDone = getIntent().getBooleanExtra(IS_DONE, false);
        if (savedInstanceState != null) {
            // Restores the remaining time written by onSaveInstanceState; 0 when nothing was
            // saved.
            mMillisUntilFinished = savedInstanceState.getLong("start_time", 0);
        }

        mBack = findView(R.id.user_plan_detail_top_view_back);
        mWorkView = findView(R.id.user_plan_detail_work_view);
        mListView = (XListView) findView(R.id.user_plan_detail_list);
        mHeaderView = getLayoutInflater().inflate(R.layout.user_plan_detail_header_view, mListView, false);
        mHeaderBg = (SimpleDraweeView) mHeaderView.findViewById(R.id.user_plan_detail_header_image);
        mTitle = (TextView) mHeaderView.findViewById(R.id.user_plan_detail_header_title);
        mAvatarView = (LinearLayout) mHeaderView.findViewById(R.id.user_plan_detail_avatar_layout);
        mJoinCount = (TextView) mHeaderView.findViewById(R.id.user_plan_detail_header_join_count);
        mDesc = (TextView) mHeaderView.findViewById(R.id.user_plan_detail_header_desc);
        mDuration = (TextView) mHeaderView.findViewById(R.id.user_plan_detail_use_time);

        mFooterView = getLayoutInflater().inflate(R.layout.user_plan_detail_footer_view, mListView, false);
        mGridView = (GridView) mFooterView.findViewById(R.id.user_plan_detail_goods_list);

        // Header and footer are list rows, so they scroll together with the image list between
        // them.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);

        mScheduledTip = (TextView) findView(R.id.user_plan_scheduled_tip);
        mComplete = (Button) findView(R.id.user_plan_complete_btn);
        mNonetLayout = findView(R.id.no_network);
        mReload = (TextView) findView(R.id.not_network_reload);
        // GradientDrawable takes the radius in pixels, not dp.
        int corner = 8;
        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(corner);
        mReload.setBackground(background);
        // A plan opened as done can't be started again, because the button stays disabled.
        if (isDone) {
            mComplete.setText(R.string.plan_completed);
            mComplete.setEnabled(false);
        }
        mReload.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(mAdapter = new ImagePreviewAdapter(this));
        mGridView.setAdapter(mGoodsAdapter = new ReferredGoodsAdapter(this, false));

        mDoneModel = new UserPlanDoneModel(this);
        mModel = new UserPlanDetailModel(this);
        // The refresh that startLoad triggers reads mModel, so both models are created before it.
        startLoad();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        isTimerStart = false;
        isForeground = true;
        // Resumes a countdown whose remaining time came back from saved state; toggleDownTimer
        // does nothing while the detail has not loaded yet.
        if (mMillisUntilFinished != 0) {
            toggleDownTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putLong("start_time", mMillisUntilFinished);
    }

    /**
     * A running countdown is paused here, which keeps its remaining time. Marking the page as
     * background lets onResume restart it; a countdown that was not running stays as it was.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isTimerStart) {
            toggleDownTimer();
            isForeground = false;
        }
    }

    /**
     * Restarts the countdown that onPause paused, unless completion was already sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isForeground && !isTimerStart && !isCompleted) {
            toggleDownTimer();
        }
        isForeground = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_plan_complete_btn:
                // The label reads 重试 only after a failed completion request, so a click then
                // resends completion instead of toggling the countdown.
                if (TextUtils.equals(mComplete.getText().toString(), "重试")) {
                    setPlanCompleted();
                } else {
                    toggleDownTimer();
                }
                break;
            case R.id.user_plan_detail_top_view_back:
                onBackPressed();
                break;
            case R.id.not_network_reload:
                startLoad();
                break;
        }

    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiUserPlanDetailApi.class)) {
            // Both stop calls end the pull-to-refresh indicator whatever the answer holds.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            mDetail = mModel.detail;
            // A null detail leaves the page as it was and keeps the countdown unable to start.
            if (mDetail != null) {
                mTitle.setText(mDetail.title);
                String[] avatars = mDetail.user_avatar;
                if (avatars != null) {
                    // Clearing drops the avatars of an earlier refresh. The join count view is
                    // re-added first and each avatar is inserted at index i, so all avatars come
                    // before it: three avatars give avatar0, avatar1, avatar2, count.
                    mAvatarView.removeAllViews();
                    mAvatarView.addView(mJoinCount);
                    for (int i = 0; i < avatars.length; i ++) {
                        SimpleDraweeView avatarImage = (SimpleDraweeView) getLayoutInflater()
                                .inflate(R.layout.user_plan_detail_avatar_view, mAvatarView, false);
                        mAvatarView.addView(avatarImage, i);
                        ImageLoaderUtils.getInstance().setImage(avatarImage, avatars[i]);
                    }
                }
                ImageLoaderUtils.getInstance().setImage(mHeaderBg, mDetail.plan_image);
                mJoinCount.setText(getString(R.string.join_plan_user_count, mDetail.user_number));
                mDesc.setText(mDetail.plan_brief);
                // duration is in seconds. Up to 60 it is shown in seconds, so 60 reads as 60
                // seconds. Above that, an exact number of minutes drops the seconds part: 120
                // gives 2 minutes, while 90 gives 1 minute 30 seconds.
                if (mDetail.duration <= 60) {
                    mDuration.setText(getString(R.string.plan_scheduled_time_total_sec, mDetail.duration));
                    mScheduledTip.setText(getString(R.string.plan_scheduled_time_tip_sec, mDetail.duration));
                } else {
                    if (mDetail.duration % 60 == 0) {
                        mDuration.setText(getString(R.string.plan_scheduled_time_total_min, mDetail.duration / 60));
                        mScheduledTip.setText(getString(R.string.plan_scheduled_time_tip_min, mDetail.duration / 60));
                    } else {
                        mDuration.setText(getString(R.string.plan_scheduled_time_total_min_sec, mDetail.duration / 60, mDetail.duration % 60));
                        mScheduledTip.setText(getString(R.string.plan_scheduled_time_tip_min_sec, mDetail.duration / 60, mDetail.duration % 60));
                    }
                }
                // The tip about the scheduled time is shown only while the plan is still to be
                // done.
                if (!isDone) {
                    mScheduledTip.setVisibility(View.VISIBLE);
                }
                mAdapter.setDataSet(mDetail.plan_desc);
                mGoodsAdapter.setItems(mDetail.goodsList);
            }
        } else if (api.getClass().equals(EcapiUserPlanDoneApi.class)){
            if (mDoneModel.isSuccess) {
                isDone = true;
                // The plan list reloads on RESULT_OK and then shows this plan as done.
                setResult(RESULT_OK);
                mComplete.setEnabled(false);
                mComplete.setText(R.string.plan_completed);
                DialogPlanCompletedFragment.newInstance(mDoneModel.count, mDoneModel.wisdom)
                        .show(getSupportFragmentManager(), "completed");
            } else {
                // This retry label is what onClick checks in order to resend completion on the
                // next click.
                mComplete.setText("重试");
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Each refresh fetches the whole detail again, and OnHttpResponse rebuilds the header from
        // it.
        mModel.getPlanDetail(this, mPlanId);
    }

    /**
     * Nothing is paged in, so loading more does nothing.
     */
    @Override
    public void onLoadMore(int id) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and the onFinish that would send completion after the
        // page is gone.
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only a live timer asks for confirmation. Pausing sets mDownTimer to null, so a paused
        // plan exits at once, as does a done one.
        if (mDownTimer != null && !isDone) {
            final MyDialog dialog = new MyDialog(this, "温馨提示", "您的当前计划还没完成，是否退出？");
            dialog.negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming closes the page, and onDestroy then cancels the countdown.
                    finish();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With a network the detail fetch goes through the list's header refresh. Without one the
     * no-network panel with its reload button replaces the page.
     */
    private void startLoad() {
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            mWorkView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mWorkView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts or pauses the countdown according to isTimerStart. It does nothing until the detail
     * has loaded, because the full length comes from mDetail.duration.
     */
    private void toggleDownTimer() {
        if (mDetail != null) {
            if (isTimerStart) {
                if (mDownTimer != null) {
                    // The timer's last tick holds the remaining time, and keeping it lets the next
                    // start resume from there.
                    mMillisUntilFinished = mDownTimer.mMillisUntilFinished;
                    mDownTimer.cancel();
                    mDownTimer = null;
                }
                String label = mComplete.getText().toString();
                if (!TextUtils.isEmpty(label)) {
                    // Only the word changes: the time text from the last tick stays and the pause
                    // word becomes the start word.
                    mComplete.setText(label.replace("暂停", "开始"));
                }
                isTimerStart = false;
            } else {
                // duration is in seconds, so 90 gives 90000 ms. A remaining time kept from a pause
                // or from saved state takes precedence.
                long millis = mDetail.duration * 1000;
                if (mMillisUntilFinished != 0) {
                    millis = mMillisUntilFinished;
                }
                // Ticks come every second, and each one updates the button label and the timer's
                // stored remaining time.
                mDownTimer = new MyCountDownTimer(this, millis, 1000);
                mDownTimer.start();
                isTimerStart = true;
            }
        }
    }

    /**
     * Formats the remaining time as minutes and two-digit seconds above the pause word: 75000 ms
     * gives 1:15, and 65000 ms gives 1:05 with the padded zero.
     */
    private void updateMillisUntilFinished(long millisUntilFinished) {
        long min = millisUntilFinished / 1000 / 60;
        long sec = (millisUntilFinished / 1000) % 60;
        mComplete.setText(String.format(Locale.getDefault(), "%d:%s\n暂停", min, sec < 10 ? "0" + sec : String.valueOf(sec)));
    }

    /**
     * Sends the completion request and marks it as sent. Both callers, the click handler and the
     * timer's onFinish, run on the main thread. runOnUiThread therefore runs the block at once, so
     * mProgress exists before the request reads its dialog.
     */
    private void setPlanCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mComplete.setText("请稍候...");
                mScheduledTip.setVisibility(View.GONE);
                showProgressDialog();
            }
        });
        mDoneModel.done(this, mPlanId, mProgress.mDialog);
        isCompleted = true;
    }

    /**
     * One dialog is created lazily and reused for every later request.
     */
    private void showProgressDialog() {
        if (mProgress == null) {
            mProgress = new MyProgressDialog(this);
        }
        mProgress.show();
    }

    /**
     * Holds the activity weakly so a pending timer does not keep a closed page in memory.
     */
    private static class MyCountDownTimer extends CountDownTimer {

        private WeakReference<UserPlanDetailActivity> mRef;
        /**
         * Last reported remaining time, read by toggleDownTimer when pausing; 0 until the first
         * tick.
         */
        private long mMillisUntilFinished;
        public MyCountDownTimer(UserPlanDetailActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mRef = new WeakReference<UserPlanDetailActivity>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mMillisUntilFinished = millisUntilFinished;
            mRef.get().updateMillisUntilFinished(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Reaching zero reports the plan as done without a click.
            mRef.get().setPlanCompleted();
        }
    }

}
