/*
 * Hosts the profile fragment in R.id.contentFrame and reports "/profile" page start and end to
 * LeancloudUtil as the activity resumes and pauses.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.user.fragment.UserInfomationFragment;

import shared_service.leancloud.LeancloudUtil;

import uikit.component.ActivityUtils;

public class UserInformationActivity extends BaseFragmentActivity {

	public static final String USER_INFO = "user";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfomationFragment userInfomationFragment = (UserInfomationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		// The lookup finds a fragment that the fragment manager kept from an earlier instance. A
		// new one is added only when none is found, so the profile never appears twice.
		if (userInfomationFragment == null) {
			userInfomationFragment = new UserInfomationFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					userInfomationFragment, R.id.contentFrame);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LeancloudUtil.onFragmentStart("/profile");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/profile");
	}

}
