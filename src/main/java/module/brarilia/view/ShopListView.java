/*
 * A LinearLayout that shows the shops found for a search keyword, sorted by one of two tabs, with
 * pull-to-refresh, load-more and a no-network panel. init runs once the view is inflated: it wires
 * the views, registers this view as the list's listener and applies theme colours. bindData stores
 * the keyword and starts a header refresh. onRefresh and onLoadMore ask ShopSearchListModel for
 * the first or the next page and pass this view as the callback. OnHttpResponse then binds the
 * model's shops list and decides whether the empty message or load-more is shown.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.ShopsAdapter;

import brarilia.model.ShopSearchListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiShopListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ShopListView extends LinearLayout implements IXListViewListener,HttpApiResponse,View.OnClickListener{
	
	private Context mContext;
	private TextView mTabone;
	private TextView mTabtwo;
	private View mOneline;
	private View mTwoline;
	
	private View mWorkShopLayout;
	private View mNonetLayout;
	private TextView mReload;
	private XListView mListView;
	private View mNoShopLayout;
	private View mHeaderView;
	
	/**
	 * Holds the shops list that OnHttpResponse binds; it is created once in init and reused for
	 * every request.
	 */
	private ShopSearchListModel mShopSearchListModel;
	private String mKeyword = null;
	/**
	 * Sort field sent with every request; only the tab clicks in onClick change it, and POPULAR
	 * matches the first tab styled as selected in init.
	 */
	private int mSortKey = ENUM_SORT_KEY.POPULAR.value(); 
	/**
	 * Sort direction sent with every request; nothing in this class changes it, so both tabs
	 * request descending order.
	 */
	private int mSortValue = ENUM_SORT_VALUE.DESC.value();
	
	/**
	 * Stays null until the first response arrives; bindData clears it so the next response builds
	 * and sets a new adapter.
	 */
	private ShopsAdapter mShopsAdapter = null;
	
	public ShopListView(Context context) {
		super(context);
		mContext = context;
	}
	
	public ShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	/**
	 * Relies on the fields set in init, so it must only be called after this view has been
	 * inflated.
	 */
	public void bindData(String key){
		mShopsAdapter = null;
		mKeyword = key;
		if(NetUtil.checkNet(mContext)){
			mWorkShopLayout.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
		}else{
			mWorkShopLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void init() {
		mShopSearchListModel = new ShopSearchListModel(mContext);
		//tab
		mTabone = (TextView)findViewById(R.id.oneTab);
		mTabtwo = (TextView)findViewById(R.id.twoTab);
		mOneline = findViewById(R.id.oneLine);
		mTwoline = findViewById(R.id.twoLine);
		//content
		mWorkShopLayout = findViewById(R.id.workshop_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		
		mListView = (XListView) findViewById(R.id.listView_shops);
		// The empty-shops message is inflated separately and added as a list header, so it appears
		// inside the list and pull-to-refresh still works when there are no rows.
		mHeaderView = View.inflate(mContext, R.layout.no_shops_layout, null);
		mNoShopLayout = mHeaderView.findViewById(R.id.no_shops);
		mNoShopLayout.setVisibility(View.GONE);
		mTabone.setOnClickListener(this);
		mTabtwo.setOnClickListener(this);
		mReload.setOnClickListener(this);
		
		mListView.setPullRefreshEnable(true);
		mListView.addHeaderView(mHeaderView);
		mListView.setXListViewListener(this, 0);
		mListView.setAdapter(null);

		//------------------style------------------//
		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		
		// GradientDrawable.setCornerRadius takes pixels, so this radius does not scale with screen
		// density.
		int roundRadius = 8; // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Exact class comparison, so only shop-list responses are handled and any other API
		// response is ignored.
		if(api.getClass() == EcapiShopListApi.class){
			// Both indicators are stopped because the same callback finishes a refresh and a
			// load-more alike.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcapiShopListApi ecapiShopListApi = (EcapiShopListApi) api;
			
			if(null==mShopsAdapter){
				mShopsAdapter = new ShopsAdapter(mContext, mShopSearchListModel.shops); 
				mListView.setAdapter(mShopsAdapter);
			}else {
				// The list reference is reassigned before notifying, so the adapter reads
				// whichever list object the model holds now.
				mShopsAdapter.list = mShopSearchListModel.shops;
				mShopsAdapter.notifyDataSetChanged();
			}
			
			// An empty result shows the header message and hides the load-more footer. Otherwise
			// pull-up loading is enabled only when paged.more is 1; for example, a last page with
			// more = 0 turns it off.
			if (mShopSearchListModel.shops.size() == 0) {
				mNoShopLayout.setVisibility(View.VISIBLE);
				mListView.loadMoreHide();
			} else {
				mNoShopLayout.setVisibility(View.GONE);
				if (ecapiShopListApi.response.paged.more == 1) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		mShopSearchListModel.getSearchShops(this, mSortKey, mSortValue, null, null, mKeyword);
	}

	@Override
	public void onLoadMore(int id) {
		mShopSearchListModel.getSearchShopsMore(this, mSortKey, mSortValue, null, null, mKeyword);
	}

	
	@Override
	public void onClick(View v) {
		// Each tab click posts an EventBus Message with what = 20004 and a sort path string,
		// switches the sort key, swaps the text colours and underline, and reloads from the first
		// page.
		switch (v.getId()) {
		case R.id.oneTab://销量排序
			Message leancMsg = new Message();
			leancMsg.what = 20004;
			leancMsg.obj = "sort/popular/desc";
			EventBus.getDefault().post(leancMsg);
			mSortKey = ENUM_SORT_KEY.POPULAR.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
			mOneline.setVisibility(View.VISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mListView.startHeaderRefresh();
			break;
		case R.id.twoTab://信誉排序
			Message leancMsg2 = new Message();
			leancMsg2.what = 20004;
			leancMsg2.obj = "sort/credit/desc";
			EventBus.getDefault().post(leancMsg2);
			mSortKey = ENUM_SORT_KEY.CREDIT.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.VISIBLE);
			mListView.startHeaderRefresh();
			break;
		// Rechecks the network on every tap. A tap that still finds no connection keeps the
		// no-network panel visible and also shows a toast.
		case R.id.not_network_reload://重新载入
			if(NetUtil.checkNet(mContext)){
				mWorkShopLayout.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				mListView.startHeaderRefresh();//加载数据
			}else{
				ToastUtil.toastShow(mContext, R.string.netword_error);//网络异常
				mWorkShopLayout.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

}
