/*
 * Shows a user's profile by hosting a UserProfileFragment in the content frame and passing it the
 * USER_ID string extra of the launching intent as its argument.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.home.fragment.UserProfileFragment;

import uikit.component.ActivityUtils;

/**
 * 用户个人资料
 */
public class UserProfileActivity extends BaseFragmentActivity {

    public static final String USER_ID = "USER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserProfileFragment profileFragment = (UserProfileFragment) getSupportFragmentManager().findFragmentById(
                R.id.contentFrame);
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so a new one is added only when none is found.
        if (profileFragment == null) {
            profileFragment = new UserProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(USER_ID, getIntent().getStringExtra(USER_ID));
            profileFragment.setArguments(bundle);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), profileFragment, R.id.contentFrame);
        }
    }
}
