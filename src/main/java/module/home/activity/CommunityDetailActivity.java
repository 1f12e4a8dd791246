/*
 * Shows one community article's detail in a pull-to-refresh list and lets the user like it and
 * comment on it; video posts also get a player above the list. Loading is driven by the list:
 * startLoad triggers a header refresh, onRefresh asks CommunityDetailModel for the detail, and
 * OnHttpResponse later hands mModel.detail to the adapter and, for video posts, starts playback.
 * Likes and comments go through favorite and comment models that are created on first use, and
 * their isSuccess flags are read when their APIs answer. A successful comment closes the comment
 * dialog and reloads, and with no network the list is swapped for a reload view.
 */
package module.home.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import cn.jzvd.JZVideoPlayer;

import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.home.adapter.CommunityDetailAdapter;
import module.home.fragment.DialogCommentFragment;
import module.home.view.VideoPlayerView;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CommunityCommentModel;
import brarilia.model.CommunityDetailModel;
import brarilia.model.CommunityFavoriteModel;
import brarilia.protocol.COMMUNITY_DETAIL;
import brarilia.protocol.EcapiCommunityCommentApi;
import brarilia.protocol.EcapiCommunityDetailApi;
import brarilia.protocol.EcapiCommunityFavoriteApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class CommunityDetailActivity extends AppCompatActivity implements View.OnClickListener, HttpApiResponse, IXListViewListener, DialogCommentFragment.ICommentHandler, CommunityDetailAdapter.IAddShopCartInterface {

    /**
     * Intent extra keys: callers pass the article id as a String and a boolean saying whether to
     * show the video player, which defaults to false when absent.
     */
    public static final String COMMUNITY_ID = "COMMUNITY_ID";
    public static final String IS_VIDEO = "IS_VIDEO";

    private View mTopView;
    private TextView mTitle;
    private TextView mReload;
    private View mNonetLayout;
    private ImageView mBack;
    private XListView mListView;
    private CommunityDetailAdapter mAdapter;
    private VideoPlayerView mVideoView;
    private String mCommunityId;
    private CommunityDetailModel mModel;
    private EditText mCommentContentEdit;
    private ImageView mFavoriteBt;
    private TextView mSendBt;
    private CommunityFavoriteModel mFavoriteModel;
    private CommunityCommentModel mCommentModel;

    /**
     * Read once in onCreate, this flag decides both the layout (title bar hidden, player shown)
     * and whether a loaded detail starts playback.
     */
    private boolean isVideo;

    private DialogCommentFragment mCommentDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }

        mCommunityId = getIntent().getStringExtra(COMMUNITY_ID);
        isVideo = getIntent().getBooleanExtra(IS_VIDEO, false);
        // The model must exist before initView, because initView ends in startLoad, whose header
        // refresh reaches onRefresh and uses mModel.
        mModel = new CommunityDetailModel(this);

        initView();
    }

    /**
     * View.setBackground needs API 16, hence the annotation; the method binds views, styles the
     * reload button, wires the list and starts the first load.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mTopView = findViewById(R.id.top_view);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mListView = (XListView) findViewById(R.id.list_community_detail);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mVideoView = (VideoPlayerView) findViewById(R.id.video_player_view);
        if (isVideo) {
            mTopView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
        }
        mCommentContentEdit = (EditText) findViewById(R.id.edit_comment_content);
        mFavoriteBt = (ImageView) findViewById(R.id.btn_favorite);
        mSendBt = (TextView) findViewById(R.id.btn_send);

        mCommentContentEdit.setOnClickListener(this);
        mSendBt.setOnClickListener(this);
        mFavoriteBt.setOnClickListener(this);

        // The radius is passed to GradientDrawable.setCornerRadius as-is, so it is in pixels, not
        // dp.
        int roundRadius = 8;
        int  fillColor = ThemeCenter.getInstance().getPrimaryColor();


        //创建drawable
        GradientDrawable gd = new GradientDrawable();
        //设置颜色
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        mReload.setBackground(gd);

        mListView.setAdapter(mAdapter = new CommunityDetailAdapter(this));
        // Only pull-down refresh is used, which is why onLoadMore does nothing.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this, 0);
        mReload.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFavoriteBt.setOnClickListener(this);
        mSendBt.setOnClickListener(this);

        mTitle.setText("文章详情");

        startLoad();
    }

    /**
     * With a connection, the header refresh sends the request through onRefresh; without one, the
     * no-network view is shown, and its reload button calls back here to retry.
     */
    private void startLoad() {
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.btn_favorite:
                favorite();
                break;
            // The inline field only opens the comment dialog, where the text is actually entered.
            case R.id.edit_comment_content:
                showCommentDialog();
                break;
            case R.id.btn_send:
                sendComment(null);
                break;
            case R.id.not_network_reload:
                startLoad();
                break;
        }
    }

    /**
     * Not logged in opens the login screen, which slides up from the bottom, and sends no request;
     * the model is kept in a field so OnHttpResponse can read its isSuccess.
     */
    @Override
    public void favorite() {
        if (SESSION.getInstance().getIsLogin()) {
            if (mFavoriteModel == null) {
                mFavoriteModel = new CommunityFavoriteModel(this);
            }
            mFavoriteModel.addFavorite(this, mCommunityId);
        } else {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }

    }

    /**
     * The comment dialog also calls this through ICommentHandler; null or empty content only shows
     * a toast and sends nothing.
     */
    @Override
    public void sendComment(String content) {
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.toastShow(this, "请输入评论");
            } else {
                if (mCommentModel == null) {
                    mCommentModel = new CommunityCommentModel(this);
                }
                mCommentModel.addComment(this, mCommunityId, content);
            }
        }
    }

    @Override
    public void addShopCart(String goods_id) {

    }

    /**
     * Responses are told apart by the exact class of the API object. Failed like or comment calls
     * show nothing, and a null detail is still passed to the adapter.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiCommunityDetailApi.class) {
            // The refresh spinner stops whether or not the detail arrived.
            mListView.stopRefresh();
            COMMUNITY_DETAIL detail = mModel.detail;
            mAdapter.setDetail(detail);
            if (detail != null && isVideo) {
                setupPlayerView(null, detail.url, detail.thumbImage);
            }
        } else if (api.getClass() == EcapiCommunityFavoriteApi.class) {
            if (mFavoriteModel.isSuccess) {
                ToastUtil.toastShow(this, "点赞成功");
            }
        } else if (api.getClass() == EcapiCommunityCommentApi.class) {
            if (mCommentModel.isSuccess) {
                ToastUtil.toastShow(this, "评论成功");
                // getDialog() can be null when the fragment was never shown, so both checks guard
                // the dismiss.
                if (mCommentDlg != null && mCommentDlg.getDialog() != null && mCommentDlg.getDialog().isShowing()) {
                    mCommentDlg.dismiss();
                }
                // Reloading makes the new comment appear; for video posts the player is not
                // restarted, because setupPlayerView checks isCurrentPlay.
                startLoad();
            }
        }
    }

    /**
     * Reached from every header refresh, whether it comes from startLoad or a pull gesture; the
     * list id is ignored.
     */
    @Override
    public void onRefresh(int id) {
        mModel.getCommunityDetail(this, mCommunityId);
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onBackPressed() {
        // The player consumes back presses it handles itself, so the activity closes only when it
        // returns false.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Any exception from the player is printed and swallowed so the lifecycle call to super
        // still runs.
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            JZVideoPlayer.goOnPlayOnResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Players are released before the activity is torn down so playback does not outlive the
        // screen.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * The back button also ends in finish through super.onBackPressed, so every exit uses the
     * left-slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The dialog is created once and reused; its send action comes back to sendComment through
     * this activity as its handler.
     */
    private void showCommentDialog() {
        if (mCommentDlg == null) {
            mCommentDlg = new DialogCommentFragment().setCommentHandler(this);
        }
        mCommentDlg.show(getSupportFragmentManager(), "comment");
    }

    /**
     * A null title becomes an empty string, and the thumbnail is center-cropped before the image
     * loader fills it.
     */
    private void setupPlayerView(String title, String url, String thumbUrl) {
        if (!mVideoView.isCurrentPlay()) {
            mVideoView.setUp(url, 0, title == null ? "" : title);
            mVideoView.startVideo();
            mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.getInstance().setImage(mVideoView.thumbImageView, thumbUrl);
        }
    }
}
