// Stand-in for JiaoZiVideoPlayer's standard player (cn.jzvd; no served release has the members the
// app calls): the base player with a thumbnail, a top bar (back button, title, battery and time
// row), a bottom bar with the played time, a thin progress bar, a loading spinner and a retry
// text. The controls hide a while after playing starts and show again on a tap.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import java.util.Locale;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    private static final int DISMISS_CONTROL_DELAY = 2500;

    public ImageView thumbImageView;
    public ImageView backButton;
    public TextView titleTextView;
    public LinearLayout batteryTimeLayout;
    public TextView currentTimeTextView;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public TextView retryTextView;
    /** The definition chooser; the stand-in offers one definition only, so there is none. */
    public PopupWindow clarityPopWindow;

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            dismissControlView();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                // One text holds both position and duration, for example "01:05 / 03:20".
                // JiaoZiVideoPlayer shows the current time and the total time in two separate text
                // views.
                currentTimeTextView.setText(time(position) + " / " + time(duration));
                bottomProgressBar.setProgress(duration > 0 ? (int) (position * 100L / duration) : 0);
                postDelayed(this, 500);
            }
        }
    };

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setOnClickListener(this);
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setId(R.id.back);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        backButton.setOnClickListener(this);
        topContainer.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        batteryTimeLayout = new LinearLayout(context);
        // This row stays empty here. In JiaoZiVideoPlayer it holds the battery icon and the system
        // clock, and it shows only in fullscreen.
        topContainer.addView(batteryTimeLayout);

        currentTimeTextView = new TextView(context);
        currentTimeTextView.setTextColor(Color.WHITE);
        bottomContainer.addView(currentTimeTextView);

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retryTextView = new TextView(context);
        retryTextView.setText(R.string.click_to_restart);
        retryTextView.setTextColor(Color.WHITE);
        retryTextView.setOnClickListener(this);
        addView(retryTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        titleTextView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        backButton.setVisibility(screen == SCREEN_WINDOW_FULLSCREEN ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == thumbImageView) {
            if (currentState == CURRENT_STATE_NORMAL) {
                super.onClick(startButton);
            }
        } else if (v == surfaceView) {
            if (currentState == CURRENT_STATE_PLAYING) {
                changeUiToPlayingShow();
                scheduleDismissControl();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                changeUiToPauseShow();
            }
        } else if (v == retryTextView) {
            startVideo();
        } else if (v == backButton) {
            backPress();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        removeCallbacks(dismissControlTask);
        bottomProgressBar.setProgress(0);
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingShow();
        scheduleDismissControl();
        post(progressTask);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        removeCallbacks(dismissControlTask);
        changeUiToPauseShow();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        removeCallbacks(dismissControlTask);
        bottomProgressBar.setProgress(100);
        changeUiToComplete();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        removeCallbacks(dismissControlTask);
        changeUiToError();
    }

    private void scheduleDismissControl() {
        removeCallbacks(dismissControlTask);
        postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
    }

    /**
     * Hides the controls of a playing or paused video, leaving the thin progress bar.
     */
    public void dismissControlView() {
        if (currentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingClear();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            changeUiToPauseClear();
        }
    }

    public void changeUiToNormal() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPreparing() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    public void changeUiToPauseShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPauseClear() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    public void changeUiToComplete() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToError() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        updateStartImage();
    }

    /**
     * Visibility of, in this order: the top bar, the bottom bar, the start button, the loading
     * spinner, the thumbnail, the thin progress bar and the retry text.
     */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg,
                                        int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        retryTextView.setVisibility(retryLayout);
    }

    /**
     * The start button shows pause while playing, else play.
     */
    public void updateStartImage() {
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static String time(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        // The result is always minutes:seconds. For example, 5,400,000 ms gives 5400 s and so
        // "90:00". JiaoZiVideoPlayer's time formatter adds an hours field once the time reaches an
        // hour, giving "1:30:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
