/*
 * Extends the JZ standard player with this app's chrome. The title and battery/time area are
 * always hidden, and the top bar is hidden in list mode. Unless size override is set, the height
 * is forced to 16:9 of the width. In portrait the back button closes the activity. Each changeUiTo
 * state method picks control visibility per screen mode, with list mode differing only in its
 * first flag. Playing off wifi shows a themed confirm dialog before the video starts. Outside
 * fullscreen, dismissControlView hides the controls through a posted task.
 */
package module.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import com.nizaima.pechoin.R;

import uikit.component.MyDialog;

public class VideoPlayerView extends JZVideoPlayerStandard {

    /**
     * Read on every measure pass. When true, onMeasure passes the parent's height spec through
     * instead of forcing 16:9.
     */
    private boolean isOverrideSize;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect the next time the view is measured.
     */
    public void setOverrideSize(boolean overrideSize) {
        isOverrideSize = overrideSize;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // The same three settings are applied again at the end of setUp, so they override anything
        // super.setUp changes; there the top bar is hidden in list mode.
        titleTextView.setVisibility(View.GONE);
        batteryTimeLayout.setVisibility(View.GONE);
        topContainer.setVisibility(View.VISIBLE);

        // 添加背景
        thumbImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color));
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        // The base setup runs first; every visibility change below must come after it.
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);

        // INVISIBLE rather than GONE keeps the top container's space in the layout while it is
        // hidden in list mode.
        if(screen != SCREEN_WINDOW_LIST) {
            backButton.setVisibility(VISIBLE);
        }else{
            topContainer.setVisibility(INVISIBLE);
        }

        // These must stay after super.setUp so they win over the visibility the base class applies
        // during setup. The top bar stays hidden in list mode.
        titleTextView.setVisibility(View.GONE);
        batteryTimeLayout.setVisibility(View.GONE);
        topContainer.setVisibility(screen != SCREEN_WINDOW_LIST ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced. The width spec reaches the base class unchanged.
        if (!isOverrideSize) {
            // keep a 16:9 aspect ratio
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 1080 px width gives 1080 * 9 / 16 = 607, because integer division drops
            // the .5. EXACTLY makes the base measure use that height whatever the parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {

        // Any other clicked view, such as play or fullscreen, keeps the base class's handling.
        if (v.getId() == R.id.back) {
            // In portrait, back closes the whole activity. Otherwise backPress()
            // runs the base class's back handling.
            if (JZUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT){
                // Finishes the activity that hosts this player, found from the view's context.
                JZUtils.getAppCompActivity(getContext()).finish();
            }else{
                backPress();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void changeUiToNormal() {
        // Every changeUiTo method passes seven visibility flags to setAllControlsVisiblity. For
        // normal and list screens only the first flag differs: visible in normal, invisible in
        // list, matching the top bar that setUp hides in list mode. A screen not named in a
        // switch, such as SCREEN_WINDOW_TINY, falls through unchanged.
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL://正常开始页面
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_NORMAL ? VISIBLE : INVISIBLE,
                        INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE);
                // Called after the visibility change so the start button's image matches the
                // current state.
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPreparing() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                // While preparing, the fourth flag is the only one shown besides the fifth, and
                // the third flag, unlike in normal and complete, is hidden.
                setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_NORMAL ? VISIBLE :  INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToComplete() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_NORMAL ? VISIBLE :  INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToError() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                // The error state is the only one that turns the seventh flag visible.
                setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_NORMAL ? VISIBLE :  INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPauseClear() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                // The clear states show only the sixth control. They do not call updateStartImage,
                // unlike every other state here.
                setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_NORMAL ? VISIBLE :  INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE);
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUiToPauseShow() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_NORMAL ? VISIBLE :  INVISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_NORMAL ? VISIBLE :  INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE);
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                // Unlike the other states, list mode here also gets the first flag visible, so all
                // three screens receive identical arguments.
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void showWifiDialog() {

        // The dialog's message is left-aligned, and its two buttons get the wifi cancel and
        // confirm labels from resources.
        final MyDialog dialog = new MyDialog(getContext(), getResources().getString(R.string.wifi_dialog_title), getResources().getString(R.string.tips_not_wifi));

        dialog.dialog_message.setGravity(Gravity.START);

        dialog.negative.setText(getResources().getString(R.string.tips_not_wifi_cancel));
        dialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel closes the dialog and calls clearFloatScreen without starting playback.
                clearFloatScreen();
            }
        });

        dialog.positive.setText(getResources().getString(R.string.tips_not_wifi_confirm));
        dialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirm reports event code 103 through onEvent, starts the video, then sets the
                // base class's WIFI_TIP_DIALOG_SHOWED flag.
                onEvent(103);
                startVideo();
                WIFI_TIP_DIALOG_SHOWED = true;
            }
        });

        dialog.show();
    }

    @Override
    public void dismissControlView() {
        // Fullscreen keeps the base behaviour. On other screens the controls are hidden only while
        // a video is active, so the normal, error and auto-complete states keep theirs visible.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            super.dismissControlView();
        } else if (currentState != CURRENT_STATE_NORMAL
                && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {

            // post queues the change on the view's UI-thread message queue, so it runs on that
            // thread even if this method is called from another.
            post(new Runnable() {
                @Override
                public void run() {
                    bottomContainer.setVisibility(View.INVISIBLE);
                    startButton.setVisibility(View.INVISIBLE);
                    // The clarity popup may not exist, hence the null check.
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                    if (currentScreen != SCREEN_WINDOW_TINY) {
                        // The thin bottom progress bar takes the place of the hidden controls,
                        // except in the tiny window.
                        bottomProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

}
