/*
 * Shows one theme skin's details: its image, name, use count and author, plus a list that switches
 * between preview images and users who tipped. onCreate inflates a header holding the info and a
 * tab group and adds it to the ListView. The radio tabs then swap the list's adapter. onPostCreate
 * reads the theme id from the intent and requests the details. OnHttpResponse fills the header and
 * both adapters from mModel.detail. The "use now" button follows the theme's link. The reward
 * button opens a tip dialog, and a successful tip re-requests the details without a progress
 * dialog so the tipper count refreshes.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.user.adapter.ImagePreviewAdapter;
import module.user.adapter.ThemeRewardAdapter;
import module.user.fragment.DialogRewardFragment;

import brarilia.model.ThemeSkinDetailModel;
import brarilia.protocol.EcapiThemeSkinDetailApi;
import brarilia.protocol.THEME_SKIN_DETAIL;

import uikit.component.MyProgressDialog;

public class ThemeDetailActivity extends BaseFragmentActivity implements View.OnClickListener, HttpApiResponse,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Intent extra key under which callers pass the theme id as a String.
	 */
	public static final String   THEME_ID = "THEME_ID";
    private View                 mBack;
    private ListView             mListView;
    private View                 mHeaderView;
    private SimpleDraweeView     mDescImage;
    private TextView             mThemeName;
    private TextView             mUseCount;
    private SimpleDraweeView     mAuthorAvatar;
    private TextView             mAuthorName;
    private Button               mUseNow;
    private Button               mReward;
    private MyProgressDialog     mProgress;
    private RadioGroup           mGroup;
    private ThemeSkinDetailModel mModel;
    private ThemeRewardAdapter   mRewardAdapter;
    private ImagePreviewAdapter  mPreviewAdapter;
    private ViewPager            mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        mBack = findViewById(R.id.theme_detail_top_view_back);
        mListView = (ListView) findView(R.id.theme_detail_list);
        // The header is inflated against the ListView so its layout params resolve, but it is not
        // attached yet. addHeaderView below attaches it.
        mHeaderView = getLayoutInflater().inflate(R.layout.theme_detail_header_view, mListView, false);
        mDescImage = (SimpleDraweeView) mHeaderView.findViewById(R.id.theme_detail_image_desc);
        mThemeName = (TextView) mHeaderView.findViewById(R.id.theme_detail_title);
        mUseCount = (TextView) mHeaderView.findViewById(R.id.theme_detail_use_count);
        mAuthorAvatar = (SimpleDraweeView) mHeaderView.findViewById(R.id.theme_detail_author_avatar);
        mAuthorName = (TextView) mHeaderView.findViewById(R.id.theme_detail_author_name);
        mUseNow = (Button) mHeaderView.findViewById(R.id.theme_detail_use_now_btn);
        mReward = (Button) mHeaderView.findViewById(R.id.theme_detail_reward_btn);
        mGroup = (RadioGroup) mHeaderView.findViewById(R.id.theme_detail_tab_group);
        mListView.addHeaderView(mHeaderView);
        mPreview = new ViewPager(this);
        mPreview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mRewardAdapter = new ThemeRewardAdapter(this);
        mPreviewAdapter = new ImagePreviewAdapter(this);
        mBack.setOnClickListener(this);
        mUseNow.setOnClickListener(this);
        mReward.setOnClickListener(this);
        // The listener must be set before check() so that the initial check runs onCheckedChanged
        // and installs the preview adapter.
        mGroup.setOnCheckedChangeListener(this);
        mGroup.check(R.id.theme_detail_radio_preview);
        mModel = new ThemeSkinDetailModel(this);
    }

    /**
     * Set in onPostCreate from the THEME_ID extra. It is null when the extra is absent, and the
     * detail request and reward dialog both receive it as is.
     */
    private String mThemeId;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mThemeId = getIntent().getStringExtra(THEME_ID);
        mProgress = new MyProgressDialog(this);
        mModel.getThemeSkinDetail(this, mThemeId, mProgress.mDialog);
        mProgress.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Swapping adapters keeps the header in place and replaces only the rows below it.
        if (checkedId == R.id.theme_detail_radio_preview) {
            mListView.setAdapter(mPreviewAdapter);
        } else { // 赞赏者
            mListView.setAdapter(mRewardAdapter);
        }
    }

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_detail_top_view_back: {
                this.finish();
                break;
            }

            case R.id.theme_detail_use_now_btn: {
                // mModel.detail is null until a detail reply is stored, so taps before then do
                // nothing.
                if (mModel.detail != null) {
                    DeepLinkingUtils.showDeepLinking(this, mModel.detail.link);
                }
                break;
            }

            case R.id.theme_detail_reward_btn: {
                if (mModel.detail != null) {
                    // The dialog gets the theme id and its image. The result comes back through
                    // the listener set next.
                    final DialogRewardFragment f = DialogRewardFragment.newInstance(mThemeId, mModel.detail.theme_image);
                    f.setOnRewardListener(new DialogRewardFragment.OnRewardListener() {
                        @Override
                        public void onSuccess() {
                            toast("打赏成功");
                            // A null dialog means the refresh runs without a progress indicator.
                            // Its reply goes through OnHttpResponse again and updates the tipper
                            // list and tab label.
                            mModel.getThemeSkinDetail(ThemeDetailActivity.this, mThemeId, null);
                        }

                        @Override
                        public void onFailure() {
                            toast("打赏失败");
                        }
                    });
                    f.show(getSupportFragmentManager(), "reward");
                }

                break;
            }

            default: break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the detail API with a stored detail updates the screen. A reply that leaves detail
        // null changes nothing.
        if (api.getClass().equals(EcapiThemeSkinDetailApi.class) && mModel.detail != null) {
            THEME_SKIN_DETAIL detail = mModel.detail;
            ImageLoaderUtils.getInstance().setImage(mDescImage, detail.theme_image);
            mThemeName.setText(detail.name);
            ImageLoaderUtils.getInstance().setImage(mAuthorAvatar, detail.avatar);
            // The count and name are inserted into string resources, so the wording lives in
            // resources and not in code.
            mUseCount.setText(getString(R.string.theme_use_count, detail.down_count));
            mAuthorName.setText(getString(R.string.theme_author, detail.user_name));
            mRewardAdapter.setDataSet(detail.rewardUsers);
            mPreviewAdapter.setDataSet(detail.theme_desc);
            // The tab lives in the header, which is in the activity's view tree by now, so an
            // activity-level lookup finds it.
            RadioButton rewardTab = (RadioButton) findView(R.id.theme_detail_radio_reward);
            // getRealCount is read after setDataSet so the label reflects the list just set.
            rewardTab.setText(getString(R.string.theme_reward_user, mRewardAdapter.getRealCount()));
        }
    }
}
