/*
 * Hosts LogisticsMessageListFragment in the contentFrame container and adds it only once.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.message.fragment.LogisticsMessageListFragment;

import uikit.component.ActivityUtils;

public class LogisticsMessageListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment manager restores fragments when the activity is recreated. Looking one up
        // first and adding only when absent avoids stacking a second copy in contentFrame.
        LogisticsMessageListFragment messageListFragment = (LogisticsMessageListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (messageListFragment == null) {
            messageListFragment = new LogisticsMessageListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    messageListFragment, R.id.contentFrame);
        }
    }
}
