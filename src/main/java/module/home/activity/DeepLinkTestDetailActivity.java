package module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.UIRouter;

import com.nizaima.pechoin.R;

import uikit.component.ActivityUtils;

public class DeepLinkTestDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // A fragment is created only when the container is empty, so a recreated activity keeps
        // its restored fragment. A null result from process adds nothing.
        Fragment mPageFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mPageFragment == null) {

            mPageFragment = UIRouter.process(this, url, true);
            if (mPageFragment != null) {
                ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(), mPageFragment, R.id.contentFrame);
            }
        }
    }

}
