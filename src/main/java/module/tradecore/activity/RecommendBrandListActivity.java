/*
 * Hosts RecommendBrandListFragment in R.id.contentFrame, adding a new instance only when the
 * fragment manager holds none there. A recreated activity therefore keeps its restored fragment
 * rather than stacking a second one.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.tradecore.fragment.RecommendBrandListFragment;

import uikit.component.ActivityUtils;

public class RecommendBrandListActivity extends BaseFragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		RecommendBrandListFragment brandListFragment = (RecommendBrandListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (brandListFragment == null)
		{
			brandListFragment = new RecommendBrandListFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), brandListFragment, R.id.contentFrame);
		}
	}

}
