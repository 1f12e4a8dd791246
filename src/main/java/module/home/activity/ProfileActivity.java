/*
 * Single-fragment screen that puts a TabProfileFragment into contentFrame, unless the fragment
 * manager already restored one.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.home.fragment.TabProfileFragment;

import uikit.component.ActivityUtils;

/**
 * 个人资料部分的 TabProfileFragment 的 承载Act...
 *
 */

public class ProfileActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabProfileFragment profileFragment = (TabProfileFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Looking up the existing fragment first keeps re-creation from adding a duplicate profile
        // fragment.
        if (profileFragment == null) {
            profileFragment = new TabProfileFragment();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), profileFragment, R.id.contentFrame);

        }
    }
}
