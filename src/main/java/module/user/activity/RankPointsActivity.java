/*
 * Shows the signed-in user's rank and points, with progress toward the next level and the tasks
 * for leveling up. onCreate binds the views and creates the adapter and model. onPostCreate starts
 * the rank request and shows a progress dialog. OnHttpResponse fills the header, progress bar and
 * task list from mModel.level once the reply arrives. The top-right view opens the level's link,
 * and only does so after level data exists.
 */
package module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Locale;

import module.ImageLoaderUtils;
import module.user.adapter.LevelTaskAdapter;

import brarilia.model.RankLevelModel;
import brarilia.protocol.EcapiRankLevelApi;
import brarilia.protocol.USER_LEVEL;

import uikit.component.MyProgressDialog;

public class RankPointsActivity extends BaseFragmentActivity implements View.OnClickListener,
        HttpApiResponse {
    private View                 mBack;
    private View                 mLevelDesc;
    private SimpleDraweeView     mAvatar;
    private TextView             mLevel;
    private TextView             mNextLevelNeed;
    private TextView             mCurrentLevel;
    private ProgressBar          mLevelProgress;
    private TextView             mNextLevel;
    private View                 mLevelSpecLabel;
    private SimpleDraweeView     mLevelSpc;
    private ListView             mListView;
    private MyProgressDialog     mProgress;
    private LevelTaskAdapter     mAdapter;
    /**
     * Holds the rank data; its level field stays null until a rank reply has been stored, and the
     * click and response handlers both check it.
     */
    private RankLevelModel       mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_points);
        mBack = findView(R.id.rank_points_top_back);
        mLevelDesc = findView(R.id.rank_points_top_view_right);
        mAvatar = (SimpleDraweeView) findView(R.id.rank_points_user_photo);
        mLevel = (TextView) findView(R.id.rank_points_rank_level);
        mNextLevelNeed = (TextView) findView(R.id.rank_points_next_desc);
        mCurrentLevel = (TextView) findView(R.id.rank_points_current_level);
        mLevelProgress = (ProgressBar) findView(R.id.rank_points_progress);
        mNextLevel = (TextView) findView(R.id.rank_points_next_level);
        mLevelSpecLabel = findView(R.id.rank_points_level_spec_label);
        mLevelSpc = (SimpleDraweeView) findView(R.id.rank_points_level_spec);
        mListView = (ListView) findView(R.id.list_level_up);

        mBack.setOnClickListener(this);
        mLevelDesc.setOnClickListener(this);
        // The adapter is kept in mAdapter so OnHttpResponse can hand it the task list later.
        mListView.setAdapter(mAdapter = new LevelTaskAdapter(this));
        mModel = new RankLevelModel(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mProgress = new MyProgressDialog(this);
        // The dialog is passed along with this activity, and the EcapiRankLevelApi reply is
        // handled in OnHttpResponse.
        mModel.getRankLevel(this, mProgress.mDialog);
        mProgress.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_points_top_back: {
                this.finish();
                break;
            }

            case R.id.rank_points_top_view_right: {
                // Without this check, tapping before the reply arrives would read level_link from
                // a null level.
                if (mModel.level != null) {
                    DeepLinkingUtils.showDeepLinking(this, mModel.level.level_link);
                }
                break;
            }

            default: break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The exact class match ignores any other API that reports to this activity. The null
        // check keeps the screen in its initial state when no level was parsed.
        if (api.getClass().equals(EcapiRankLevelApi.class) && mModel.level != null) {
            // These views are revealed only once data exists, so an empty or failed load never
            // shows a blank progress bar or spec image.
            mLevelProgress.setVisibility(View.VISIBLE);
            mLevelSpecLabel.setVisibility(View.VISIBLE);
            mLevelSpc.setVisibility(View.VISIBLE);
            mLevelDesc.setVisibility(View.VISIBLE);

            USER_LEVEL level = mModel.level;
            ImageLoaderUtils.getInstance().setImage(mAvatar, level.avatar);
            mLevel.setText(level.rank_name);
            mCurrentLevel.setText(level.rank_name);

            // The server marks the top rank by sending this fixed text in nextlevel, so the whole
            // string must match.
            if (TextUtils.equals("已是最高等级", level.nextlevel)) {
                mNextLevel.setText("最高等级");
                mNextLevelNeed.setText(level.nextlevel);
                // No setMax is called here, so the bar stays at the ProgressBar default maximum of
                // 100 on a first load, and 100 reads as full.
                mLevelProgress.setProgress(100);
            } else {
                mNextLevel.setText(level.nextlevel);
                // For example, rank_points 350, nextlevel "Gold" and apartlevel 150 fill %d, %s
                // and %d in that order, so the argument order must match the format.
                mNextLevelNeed.setText(String.format(Locale.getDefault(), "当前等级积分%d距离%s还差%d积分",
                        level.rank_points, level.nextlevel, level.apartlevel));
                // The maximum is set before the progress because ProgressBar clamps progress to
                // the current maximum. With the default of 100, points of 350 would otherwise be
                // cut to 100.
                mLevelProgress.setMax(level.score_max);
                mLevelProgress.setProgress(level.rank_points);
            }

            ImageLoaderUtils.getInstance().setImage(mLevelSpc, level.level_image);
            mAdapter.setDataSet(level.levelTasks);
        }
    }
}
