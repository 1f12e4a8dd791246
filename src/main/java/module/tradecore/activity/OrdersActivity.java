package module.tradecore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.OrdersAdapter;

import brarilia.model.OrderListModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcapiOrderListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The user's orders, one status per tab. The "order_type" extra (an ENUM_ORDER_STATUS value)
 * picks the first tab; without it the unpaid orders show. The list reloads whenever the screen
 * comes back, e.g. from the checkout.
 */
public class OrdersActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse
{
	public static final String ORDER_TYPE = "order_type";

	private static final int[] TAB_IDS = {R.id.orders_tab_created, R.id.orders_tab_paid, R.id.orders_tab_delivering,
			R.id.orders_tab_finished};
	private static final ENUM_ORDER_STATUS[] TAB_STATUS = {ENUM_ORDER_STATUS.CREATED, ENUM_ORDER_STATUS.PAID,
			ENUM_ORDER_STATUS.DELIVERING, ENUM_ORDER_STATUS.FINISHED};

	private XListView mListView;
	private TextView mEmpty;
	private OrdersAdapter mAdapter;
	private OrderListModel mModel;
	private int mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.my_orders);
		findViewById(R.id.user_top_view_back).setOnClickListener(this);
		for (int id : TAB_IDS)
		{
			findViewById(id).setOnClickListener(this);
		}
		mEmpty = (TextView) findViewById(R.id.orders_empty);
		mListView = (XListView) findViewById(R.id.orders_list);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mModel = new OrderListModel(this);
		mAdapter = new OrdersAdapter(this);
		mAdapter.setItems(mModel.orders);
		mListView.setAdapter(mAdapter);
		mStatus = getIntent().getIntExtra(ORDER_TYPE, ENUM_ORDER_STATUS.CREATED.value());
		showTabs();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mListView.startHeaderRefresh();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.user_top_view_back)
		{
			finish();
			return;
		}
		for (int i = 0; i < TAB_IDS.length; i++)
		{
			if (v.getId() == TAB_IDS[i] && mStatus != TAB_STATUS[i].value())
			{
				mStatus = TAB_STATUS[i].value();
				showTabs();
				mModel.orders.clear();
				mAdapter.notifyDataSetChanged();
				mListView.startHeaderRefresh();
			}
		}
	}

	private void showTabs()
	{
		for (int i = 0; i < TAB_IDS.length; i++)
		{
			((TextView) findViewById(TAB_IDS[i])).setTextColor(TAB_STATUS[i].value() == mStatus
					? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
		}
	}

	@Override
	public void onRefresh(int id)
	{
		mModel.getOrders(this, mStatus);
	}

	@Override
	public void onLoadMore(int id)
	{
		mModel.getOrdersMore(this, mStatus);
	}

	@Override
	public void OnHttpResponse(HttpApi api)
	{
		if (api.getClass().equals(EcapiOrderListApi.class))
		{
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(mModel.more != 0);
			mAdapter.notifyDataSetChanged();
			mEmpty.setVisibility(mModel.orders.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
