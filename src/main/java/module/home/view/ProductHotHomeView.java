/*
 * Lists hot products in a ListView. Its adapter is created once after inflation and refilled by
 * bindData.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.home.adapter.ProductHotHomeAdapter;

import brarilia.protocol.HOT_PRODUCT;

public class ProductHotHomeView extends LinearLayout {

	public ProductHotHomeView(Context context) {
		super(context);
	}

	public ProductHotHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductHotHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// In a layout editor preview initView is skipped and mAdapter stays null, so bindData
		// works only on a view inflated at run time.
		if (!isInEditMode()) {
			initView();
		}
	}

	private ListView mListView;
	private ProductHotHomeAdapter mAdapter;

	private void initView() {

		mListView = (ListView) findViewById(R.id.product_hot_product_list);
		mAdapter = new ProductHotHomeAdapter(getContext());
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Clears the adapter and then adds the given products, so each call replaces the list rather
	 * than appending to it.
	 */
	public void bindData(ArrayList<HOT_PRODUCT> hot_products) {

		mAdapter.clear();
		mAdapter.addAll(hot_products);
	}
}
