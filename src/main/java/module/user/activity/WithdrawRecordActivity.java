/*
 * Hosts the withdrawal record screen by placing a WithdrawRecordFragment into the content frame of
 * the base layout.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.user.fragment.WithdrawRecordFragment;

import uikit.component.ActivityUtils;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when none is found.
        WithdrawRecordFragment fragment = (WithdrawRecordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new WithdrawRecordFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
