/*
 * Hosts a CommunityFragment in the contentFrame container, adding it only when none is attached
 * yet.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.home.fragment.CommunityFragment;

import uikit.component.ActivityUtils;

public class CommunityActivity extends BaseFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommunityFragment communityFragment = (CommunityFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // On recreation the restored fragment is reused, which avoids placing a second
        // CommunityFragment in the same container.
        if (communityFragment == null) {
            // Create the fragment
            communityFragment = new CommunityFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), communityFragment, R.id.contentFrame);
        }
    }
}
