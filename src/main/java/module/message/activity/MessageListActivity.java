/*
 * Hosts MessageListFragment in the contentFrame container and creates it only if none is there
 * yet.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.message.fragment.MessageListFragment;

import uikit.component.ActivityUtils;

public class MessageListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After the activity is recreated the restored fragment is found here, so no duplicate is
        // added on top of it.
        MessageListFragment messageListFragment = (MessageListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (messageListFragment == null) {
            messageListFragment = new MessageListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), messageListFragment, R.id.contentFrame);
        }
    }
}
