/*
 * Runs keyword searches on one of two tabs. Goods results fill an XListView through
 * ProductListModel page by page, while shop results go to ShopListView.bindData. search() reads
 * the keyword and dispatches by mShops; the keyboard action, the search button and a tab switch
 * after an earlier search all call it. Goods-search replies stop load-more, decide whether more
 * pages exist and toggle the empty header.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.ShopListView;
import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiSearchProductListApi;

import uikit.component.BaseActivity;
import uikit.component.ClearEditText;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Searches goods by keyword, page by page; with B2B2C on, a second tab searches shops
 * (ShopListView). A link may hand in the keyword ("keyword") and the shop tab ("search_shop").
 */
public class SearchActivity extends BaseActivity implements IXListViewListener, HttpApiResponse, View.OnClickListener {

    private ClearEditText mKeyword;
    private TextView mGoodsTab, mShopsTab;
    private XListView mGoodsList;
    private TextView mGoodsEmpty;
    private ShopListView mShopList;
    /**
     * Which tab is showing. It is set only through showTab and read by search to pick where the
     * keyword goes.
     */
    private boolean mShops;
    /**
     * The last keyword searched, trimmed, and null until the first search. Load-more reuses it so
     * later pages match the first.
     */
    private String mSearched;
    private ProductListModel mModel;
    private GoodsListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        boolean b2b2c = AppDataCenter.getInstance().isB2B2CEnable();
        mKeyword = (ClearEditText) findViewById(R.id.search_keyword);
        mKeyword.setHint(b2b2c ? R.string.home_search_hint : R.string.search_Goods);
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its id, runs a search and is consumed.
                search();
                return true;
            }
        });
        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        mGoodsTab = (TextView) findViewById(R.id.search_tab_goods);
        mShopsTab = (TextView) findViewById(R.id.search_tab_shops);
        mGoodsTab.setOnClickListener(this);
        mShopsTab.setOnClickListener(this);
        findViewById(R.id.search_tabs).setVisibility(b2b2c ? View.VISIBLE : View.GONE);

        mModel = new ProductListModel(this);
        mGoodsList = (XListView) findViewById(R.id.search_goods_list);
        View header = getLayoutInflater().inflate(R.layout.goods_list_empty, mGoodsList, false);
        mGoodsEmpty = (TextView) header.findViewById(R.id.goods_list_empty);
        mGoodsList.addHeaderView(header, null, false);
        // Pull-to-refresh is off, so only load-more pages through results, which is why onRefresh
        // is empty.
        mGoodsList.setPullRefreshEnable(false);
        mGoodsList.setXListViewListener(this, 0);
        mGoodsList.setAdapter(mAdapter = new GoodsListAdapter(this, mModel.products));
        mShopList = (ShopListView) findViewById(R.id.search_shops);
        // The shop tab opens only when B2B2C is on and search_shop is true; otherwise the goods
        // tab is shown.
        showTab(b2b2c && getIntent().getBooleanExtra("search_shop", false));
        String keyword = getIntent().getStringExtra("keyword");
        // A handed-in keyword is filled in and searched at once, on whichever tab showTab chose.
        if (keyword != null) {
            mKeyword.setText(keyword);
            search();
        }
    }

    private void showTab(boolean shops) {
        mShops = shops;
        // The active tab takes the theme's primary color and the other takes its text color.
        mGoodsTab.setTextColor(shops ? ThemeCenter.getInstance().getTextColor() : ThemeCenter.getInstance().getPrimaryColor());
        mShopsTab.setTextColor(shops ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        mGoodsList.setVisibility(shops ? View.GONE : View.VISIBLE);
        mShopList.setVisibility(shops ? View.VISIBLE : View.GONE);
    }

    /**
     * Searches the current tab for the typed keyword.
     */
    private void search() {
        // An empty or blank field still searches, with an empty keyword.
        mSearched = mKeyword.getText().toString().trim();
        if (mShops) {
            mShopList.bindData(mSearched);
        } else {
            mModel.getSortProducts(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(), null, null, null, mSearched);
        }
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
        // Paging keeps the default sort, descending order and the stored keyword, not the field's
        // current text.
        mModel.getSortProductsNext(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(), null, null, null, mSearched);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only goods-search replies update the goods list.
        if (api.getClass() == EcapiSearchProductListApi.class) {
            mGoodsList.stopLoadMore();
            // A next page is offered only when paged.more is exactly 1.
            mGoodsList.setPullLoadEnable(((EcapiSearchProductListApi) api).response.paged.more == 1);
            mGoodsEmpty.setVisibility(mModel.products.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_button:
                search();
                break;
            case R.id.search_tab_goods:
            case R.id.search_tab_shops:
                showTab(v.getId() == R.id.search_tab_shops);
                // Switching tabs re-runs the search on the new tab only once a search has
                // happened, reading the field's current text again.
                if (mSearched != null) {
                    search();
                }
                break;
        }
    }
}
