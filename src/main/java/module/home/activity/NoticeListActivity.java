/*
 * Single-fragment screen that puts a NoticeListFragment into contentFrame, unless the fragment
 * manager already restored one.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.home.fragment.NoticeListFragment;

import uikit.component.ActivityUtils;

/**
 * 消息部分的 整个activity 该Act承载了 消息列表Fragment..
 *
 */

public class NoticeListActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NoticeListFragment noticeListFragment = (NoticeListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Looking up the existing fragment first keeps re-creation from stacking a second list.
        if (noticeListFragment == null) {
            noticeListFragment = new NoticeListFragment();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), noticeListFragment, R.id.contentFrame);

        }
    }
}
