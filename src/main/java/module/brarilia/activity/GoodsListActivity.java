/*
 * Pages product lists into an XListView. onCreate reads the filter extras, picks the recommend or
 * list model and builds the adapter over that model's product list; then load() checks the network
 * and starts a pull-refresh. The refresh and load-more callbacks issue requests. Every reply stops
 * both spinners, sets whether more pages can load, toggles the empty header and notifies the
 * adapter. Switching layout builds a new adapter over the same list.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.adapter.GoodsGridAdapter;
import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiRecommendProductListApi;
import brarilia.protocol.PRODUCT;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The goods of a category (CATEGORY_ID), a brand (brand_id) or a shop (shop_id), sorted by
 * shop_new (ENUM_SORT_KEY), page by page; or the recommended goods (is_recommend). The title bar's
 * right button switches between the two-column grid and the one-per-row list.
 */
public class GoodsListActivity extends BaseActivity implements IXListViewListener, HttpApiResponse, View.OnClickListener {

    private XListView mListView;
    private TextView mSwitch;
    private View mNoNetwork;
    private TextView mEmpty;
    /**
     * Starts as a grid, which is why the switch button first offers the list view.
     */
    private boolean mGrid = true;
    private BaseAdapter mAdapter;

    private boolean mRecommend;
    private String mCategory, mBrand, mShop;
    private int mSortKey;
    private ProductListModel mListModel;
    private ProductRecommendModel mRecommendModel;
    /**
     * Holds the same list object as the chosen model's products; both kinds of adapter are built
     * over it.
     */
    private ArrayList<PRODUCT> mProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        mRecommend = getIntent().getBooleanExtra("is_recommend", false);
        mCategory = getIntent().getStringExtra("CATEGORY_ID");
        mBrand = getIntent().getStringExtra("brand_id");
        mShop = getIntent().getStringExtra("shop_id");
        // The sort key defaults to ENUM_SORT_KEY.DEFAULT when shop_new is absent; the order is
        // always descending.
        mSortKey = getIntent().getIntExtra("shop_new", ENUM_SORT_KEY.DEFAULT.value());
        String title = getIntent().getStringExtra("title");

        ((TextView) findViewById(R.id.user_top_view_title)).setText(title != null ? title : getString(R.string.goods_list));
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mSwitch = (TextView) findViewById(R.id.user_top_view_right);
        mSwitch.setVisibility(View.VISIBLE);
        mSwitch.setText(R.string.goods_show_list);
        mSwitch.setOnClickListener(this);
        mNoNetwork = findViewById(R.id.no_network);
        TextView reload = (TextView) findViewById(R.id.not_network_reload);
        reload.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        reload.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.goods_list);
        View header = getLayoutInflater().inflate(R.layout.goods_list_empty, mListView, false);
        mEmpty = (TextView) header.findViewById(R.id.goods_list_empty);
        // Added as a header with isSelectable false, so taps on it are not treated as item clicks.
        mListView.addHeaderView(header, null, false);
        mListView.setPullRefreshEnable(true);
        // Registers this activity with id 0; onRefresh and onLoadMore ignore the id.
        mListView.setXListViewListener(this, 0);
        if (mRecommend) {
            mRecommendModel = new ProductRecommendModel(this);
            mProducts = mRecommendModel.products;
        } else {
            mListModel = new ProductListModel(this);
            mProducts = mListModel.products;
        }
        // The adapter is created after mProducts is set, since both adapters are built over it.
        mListView.setAdapter(mAdapter = adapter());
        load();
    }

    private BaseAdapter adapter() {
        return mGrid ? new GoodsGridAdapter(this, mProducts) : new GoodsListAdapter(this, mProducts);
    }

    private void load() {
        boolean online = NetUtil.checkNet(this);
        mNoNetwork.setVisibility(online ? View.GONE : View.VISIBLE);
        mListView.setVisibility(online ? View.VISIBLE : View.GONE);
        if (online) {
            // Offline, the list is hidden and nothing is requested. Online, a header refresh is
            // started, and the requests themselves are issued in onRefresh.
            mListView.startHeaderRefresh();
        }
    }

    @Override
    public void onRefresh(int id) {
        if (mRecommend) {
            // Recommended goods come in one request with no product or shop filter, and each reply
            // turns load-more off.
            mRecommendModel.recommend(this, null, null, false);
        } else {
            mListModel.getSortProducts(this, mSortKey, ENUM_SORT_VALUE.DESC.value(), mBrand, mCategory, mShop, null);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Uses the same sort and filters as onRefresh, so the next page continues the same query.
        mListModel.getSortProductsNext(this, mSortKey, ENUM_SORT_VALUE.DESC.value(), mBrand, mCategory, mShop, null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both are stopped on any reply, since nothing tracks whether a refresh or a load-more was
        // pending.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (api.getClass() == EcapiProductListApi.class) {
            // More pages can load only when the reply's paged.more is exactly 1.
            mListView.setPullLoadEnable(((EcapiProductListApi) api).response.paged.more == 1);
        } else if (api.getClass() == EcapiRecommendProductListApi.class) {
            mListView.setPullLoadEnable(false);
        }
        mEmpty.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                // Toggling builds a fresh adapter of the other kind over the same products, so no
                // reload is needed. The button then offers the layout not shown.
                mGrid = !mGrid;
                mSwitch.setText(mGrid ? R.string.goods_show_list : R.string.goods_show_grid);
                mListView.setAdapter(mAdapter = adapter());
                break;
            case R.id.not_network_reload:
                // Reload runs only when a connection is back; otherwise a network-error toast is
                // shown and the offline view stays.
                if (NetUtil.checkNet(this)) {
                    load();
                } else {
                    ToastUtil.toastShow(this, R.string.netword_error);
                }
                break;
        }
    }
}
