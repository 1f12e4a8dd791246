// Stand-in for JiaoZiVideoPlayer's base player (cn.jzvd; no served release has the members the app
// calls, e.g. JZUtils.getOrientation, dismissControlView): a FrameLayout that plays one URL in
// place through android.media.MediaPlayer on a SurfaceView. One player plays at a time.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Set once the user has agreed to play without Wi-Fi; no prompt comes after that. */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    /** The player that holds the MediaPlayer, if any. */
    private static JZVideoPlayer current;

    public int currentState = -1;
    public int currentScreen = -1;
    public Object[] dataSourceObjects;
    public int currentUrlMapIndex;
    public Object[] objects;

    public ImageView startButton;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public SurfaceView surfaceView;
    protected MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the views: the video surface, empty top and bottom bars and the start button.
     */
    public void init(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        topContainer = new LinearLayout(context);
        ((LinearLayout) topContainer).setGravity(Gravity.CENTER_VERTICAL);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomContainer = new LinearLayout(context);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        startButton = new ImageView(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUp(String url, int screen, Object... objects) {
        setUp(new Object[]{url}, 0, screen, objects);
    }

    /**
     * Shows the player ready to play the source at index (the URL is its text); objects[0], if
     * any, is the title. A source that this player is playing already goes on playing.
     */
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        currentScreen = screen;
        if (isCurrentPlay() && String.valueOf(dataSourceObjects[defaultUrlMapIndex]).equals(getCurrentUrl())) {
            return;
        }
        if (isCurrentPlay()) {
            releaseAllVideos();
        }
        this.dataSourceObjects = dataSourceObjects;
        this.currentUrlMapIndex = defaultUrlMapIndex;
        this.objects = objects;
        onStateNormal();
    }

    public String getCurrentUrl() {
        return String.valueOf(dataSourceObjects[currentUrlMapIndex]);
    }

    /**
     * True while this player holds the playback (preparing, playing, paused or finished).
     */
    public boolean isCurrentPlay() {
        return current == this;
    }

    /**
     * Stops any other player and plays this one's source from the start.
     */
    public void startVideo() {
        releaseAllVideos();
        current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        onStatePreparing();
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(getCurrentUrl()));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Stops the playing player, if any, and shows it at its start again.
     */
    public static void releaseAllVideos() {
        if (current != null) {
            JZVideoPlayer player = current;
            current = null;
            player.releaseMediaPlayer();
            player.onStateNormal();
        }
    }

    /** Pauses the playing video, e.g. when its screen goes to the background. */
    public static void goOnPlayOnPause() {
        if (current != null && current.currentState == CURRENT_STATE_PLAYING) {
            current.mediaPlayer.pause();
            current.onStatePause();
        }
    }

    /** Plays on what goOnPlayOnPause paused. */
    public static void goOnPlayOnResume() {
        if (current != null && current.currentState == CURRENT_STATE_PAUSE) {
            current.mediaPlayer.start();
            current.onStatePlaying();
        }
    }

    /**
     * True when back was taken to leave full screen. This stand-in plays in place only, so back
     * is never taken.
     */
    public static boolean backPress() {
        return false;
    }

    /**
     * Closes a full-screen or tiny copy of the player; this stand-in makes none, so there is
     * nothing to close.
     */
    public void clearFloatScreen() {
    }

    /**
     * Reports a user action (e.g. 103: playing started from the Wi-Fi prompt) to the library's
     * listener; the stand-in has none.
     */
    public void onEvent(int type) {
    }

    /**
     * Asks before playing without Wi-Fi. The stand-in has no prompt of its own (the app's player
     * brings one): it takes the answer as yes.
     */
    public void showWifiDialog() {
        WIFI_TIP_DIALOG_SHOWED = true;
        startVideo();
    }

    @Override
    public void onClick(View v) {
        if (v != startButton) {
            return;
        }
        if (currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            onStatePause();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            onStatePlaying();
        } else if (currentState != CURRENT_STATE_PREPARING) {
            if (getCurrentUrl().startsWith("http") && !isWifi() && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
            } else {
                startVideo();
            }
        }
    }

    private boolean isWifi() {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        onStatePlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onStateAutoComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (current == this) {
            current = null;
        }
        releaseMediaPlayer();
        onStateError();
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
