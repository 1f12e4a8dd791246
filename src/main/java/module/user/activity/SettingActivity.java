/*
 * Hosts SettingFragment in the contentFrame container and adds it only when the fragment manager
 * does not already hold one there.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.user.fragment.SettingFragment;

import uikit.component.ActivityUtils;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingFragment userSettingFragment = (SettingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the earlier fragment, so this check stops
        // a second copy from being stacked on top.
        if(userSettingFragment == null){
            userSettingFragment = new SettingFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), userSettingFragment,
                    R.id.contentFrame);
        }
    }
}
