/*
 * Shows product categories in a non-scrolling grid below a header bar, and tapping the bar opens
 * the full category screen. bindData hides the section when given no categories and otherwise
 * fills the grid. It creates the adapter on the first call and reuses it afterwards.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.ProductCategoryHomeAdapter;
import module.brarilia.activity.GoodsCaregoryActivity;

import brarilia.protocol.CATEGORY;

import uikit.component.NoScrollLineGridView;

public class ProductCategoryHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

	/**
	 * Used to start the category screen. onClick casts it to Activity for the transition, so an
	 * Activity context is required.
	 */
	private Context mContext;

	public ProductCategoryHomeView(Context context) {
		this(context, null);
	}

	public ProductCategoryHomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductCategoryHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.mContext = context;
	}

	/**
	 * Child lookup waits until inflation completes, so the header and grid exist for findViewById.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initView();
	}

	private ArrayList<CATEGORY> mCategories;
	private RelativeLayout mTopView;
	private TextView mTitle;
	private ImageView mMore;
	private NoScrollLineGridView mGirdView;
	private ProductCategoryHomeAdapter mProductCategoryAdapter;

	private void initView() {

		mTopView = (RelativeLayout) findViewById(R.id.product_category_home_top);
		mTitle = (TextView) findViewById(R.id.product_category_home_title);
		mMore = (ImageView) findViewById(R.id.product_category_home_image);
		mGirdView = (NoScrollLineGridView) findViewById(R.id.product_category_home_gridview);

		mTopView.setOnClickListener(this);

		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

	}

	/**
	 * Must run after inflation, since mGirdView is used directly. A null list throws on size(),
	 * and an empty list hides the whole section.
	 */
	public void bindData(ArrayList<CATEGORY> categories) {
		mCategories = categories;

		if (mCategories.size() > 0) {
			setVisibility(View.VISIBLE);

			// Later calls point the existing adapter at the new list and notify it, rather than
			// setting a new adapter on the grid.
			if (mProductCategoryAdapter == null) {
				mProductCategoryAdapter = new ProductCategoryHomeAdapter(mContext, mCategories);
				mGirdView.setAdapter(mProductCategoryAdapter);
			} else {
				mProductCategoryAdapter.mCategories = mCategories;
				mProductCategoryAdapter.notifyDataSetChanged();
			}

		} else {
			this.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {

	}

	/**
	 * Only the header bar has this listener, so its id is the only case handled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_category_home_top: {
			Intent intent = new Intent();
			intent.setClass(mContext, GoodsCaregoryActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
			break;
		default:
			break;
		}
	}
}
