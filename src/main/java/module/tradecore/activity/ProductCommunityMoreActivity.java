/*
 * Shows a product's community posts in a pull-to-refresh list, under a header built from the
 * product image, name and description passed as extras. startLoad checks connectivity and shows
 * either a no-network panel with a reload button or the list, whose header refresh it starts. Only
 * onRefresh and onLoadMore call the model, for the first and following pages. Each
 * EcapiProductCommunityApi response stops both spinners, gives the adapter the model's list and
 * enables load-more only while the server reports more pages.
 */
package module.tradecore.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.BaseFragmentActivity;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.tradecore.adapter.ProductCommunityMoreAdapter;

import brarilia.model.ProductCommunityModel;
import brarilia.protocol.EcapiProductCommunityApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ProductCommunityMoreActivity extends BaseFragmentActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse
{
	/**
	 * invoke ProductCommunityMoreActivity must put related extra data
	 */
	public static final String PRODUCT_ID = "PRODUCT_ID";
	public static final String PRODUCT_NAME = "PRODUCT_NAME";
	public static final String PRODUCT_IMAGE = "PRODUCT_IMAGE";
	public static final String PRODUCT_DESC = "PRODUCT_DESC";

	private View mBack;
	private XListView mListView;
	private ProductCommunityMoreAdapter mAdapter;
	private String mProductId;
	private ProductCommunityModel mModel;
	private View mNonetLayout;
	private TextView mReload;

	private View mHeaderView;

	private SimpleDraweeView mImage;
	private TextView mTitle;
	private TextView mDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_community_more);
		mBack = findView(R.id.product_community_top_view_back);
		mListView = (XListView) findView(R.id.product_community_list);

		// The header is inflated against the list without being attached, then added through
		// addHeaderView before setAdapter below. Older ListView versions require headers to be
		// added before the adapter.
		mHeaderView = getLayoutInflater().inflate(R.layout.product_community_more_header_view, mListView, false);
		mImage = (SimpleDraweeView) mHeaderView.findViewById(R.id.product_community_header_image);
		mTitle = (TextView) mHeaderView.findViewById(R.id.product_community_header_title);
		mDesc = (TextView) mHeaderView.findViewById(R.id.product_community_header_desc);
		mListView.addHeaderView(mHeaderView);

		mNonetLayout = findView(R.id.no_network);
		mReload = (TextView) findView(R.id.not_network_reload);

		ImageLoaderUtils.getInstance().setImage(mImage, getIntent().getStringExtra(PRODUCT_IMAGE));
		mTitle.setText(getIntent().getStringExtra(PRODUCT_NAME));
		mDesc.setText(getIntent().getStringExtra(PRODUCT_DESC));

		// reload button
		int roundRadius = 8;
		// The reload button gets a rounded background in the theme's primary colour.
		// setCornerRadius takes pixels, so the radius is 8px at any density.
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);

		mReload.setOnClickListener(this);
		mBack.setOnClickListener(this);

		mListView.setPullRefreshEnable(true);
		// Listener id 0 is passed back to onRefresh and onLoadMore, which ignore it.
		mListView.setXListViewListener(this, 0);

		mListView.setAdapter(mAdapter = new ProductCommunityMoreAdapter(this));

		mProductId = getIntent().getStringExtra(PRODUCT_ID);
		mModel = new ProductCommunityModel(this);
		startLoad();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.product_community_top_view_back:
				finish();
				break;
			case R.id.not_network_reload:
				startLoad();
				break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api)
	{
		if (api.getClass().equals(EcapiProductCommunityApi.class))
		{
			mListView.stopLoadMore();
			mListView.stopRefresh();
			// The adapter receives the model's whole list on every response, for both refresh and
			// load-more.
			mAdapter.setItems(mModel.communities);
			EcapiProductCommunityApi communityApi = (EcapiProductCommunityApi) api;

			// A "more" value of 0 disables pull-up loading, and any other value enables it.
			if (communityApi.response.paged.more == 0)
			{
				mListView.setPullLoadEnable(false);
			}
			else
			{
				mListView.setPullLoadEnable(true);
			}
		}

	}

	@Override
	public void onRefresh(int id)
	{
		mModel.getCommunities(this, mProductId);
	}

	@Override
	public void onLoadMore(int id)
	{
		mModel.getCommunitiesMore(this, mProductId);
	}

	/**
	 * init data
	 */
	private void startLoad()
	{
		if (NetUtil.checkNet(this))
		{
			mNonetLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// No request is made here directly; the header refresh leads to onRefresh.
			mListView.startHeaderRefresh();
		}
		else
		{
			mListView.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
	}
}
