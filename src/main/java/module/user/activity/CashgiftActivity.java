/*
 * An activity that hosts CashgiftFragment in the contentFrame container. It adds the fragment only
 * if none is attached yet, so a recreated activity reuses the fragment the FragmentManager
 * restored instead of stacking a second one. The TYPE key and its three int values label cash
 * gifts as available, used or expired.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.user.fragment.CashgiftFragment;

import uikit.component.ActivityUtils;

public class CashgiftActivity extends BaseFragmentActivity {

    public static final String TYPE = "type";

    public static final int TYPE_AVAIABLE = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_EXPIRED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CashgiftFragment cashgiftFragment =
                (CashgiftFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (cashgiftFragment == null) {
            // Create the fragment
            cashgiftFragment = new CashgiftFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), cashgiftFragment, R.id.contentFrame);
        }
    }
}
