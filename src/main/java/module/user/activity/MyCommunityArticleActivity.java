/*
 * Hosts MyCommunityArticleFragment in R.id.contentFrame and adds it only when the frame is still
 * empty.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.user.fragment.MyCommunityArticleFragment;

import uikit.component.ActivityUtils;

/**
 * 我的文章: hosts MyCommunityArticleFragment.
 */
public class MyCommunityArticleActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so this check keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), new MyCommunityArticleFragment(), R.id.contentFrame);
        }
    }
}
