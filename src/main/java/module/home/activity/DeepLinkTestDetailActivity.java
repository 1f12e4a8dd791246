/*
 * Hosts the page that a deep-link URL resolves to: the "url" extra goes to UIRouter.process, and
 * any fragment it returns is placed in contentFrame.
 */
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
        Fragment pageFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After re-creation the fragment manager already holds the page, so the URL is not
        // processed again; if process returns null, the frame stays empty.
        if (pageFragment == null) {

            pageFragment = UIRouter.process(this, url, true);
            if (pageFragment != null) {
                ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(), pageFragment, R.id.contentFrame);
            }
        }
    }

}
