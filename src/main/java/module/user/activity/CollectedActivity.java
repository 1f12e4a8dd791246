/*
 * An activity that hosts CollectedFragment in contentFrame. It adds the fragment only when the
 * FragmentManager has none attached, so after recreation the restored fragment is reused rather
 * than duplicated. FAVORITE_TYPE names an int value that is either SHOP_TYPE or PRODUCT_TYPE.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.user.fragment.CollectedFragment;

import uikit.component.ActivityUtils;

public class CollectedActivity extends BaseFragmentActivity {

    public static final String FAVORITE_TYPE = "favorite_type";

    public static final int SHOP_TYPE = 1;
    public static final int PRODUCT_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CollectedFragment collectedFragment =
                (CollectedFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (collectedFragment == null) {
            // Create the fragment
            collectedFragment = new CollectedFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), collectedFragment, R.id.contentFrame);
        }
    }
}
