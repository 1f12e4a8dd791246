/*
 * Shows the home page's default tab: a pull-to-refresh list whose header card holds banners,
 * recommended products, categories, brands, hot products, ads and notices, and whose rows are
 * products sorted by sales. After inflation the child views are looked up; bindData then creates
 * the four models and starts a header refresh, whose onRefresh callback sends the batch,
 * hot-product and advertisement requests. Every reply comes back through OnHttpResponse, which
 * picks a branch by the exact API class and pushes that model's data into the card or the list
 * adapter. On the first refresh only, cached batch data is parsed and shown before any request is
 * sent. Pulling up fetches further sales-sorted pages.
 */
package uikit.homeView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.GoodsHomeListAdapter;
import module.home.view.CardDefaultView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.AccessBatchDefaultCardModel;
import brarilia.model.AdvertisementModel;
import brarilia.model.HotProductListModel;
import brarilia.model.ProductListModel;
import brarilia.protocol.BANNER;
import brarilia.protocol.BATCH_REQUEST;
import brarilia.protocol.BATCH_RESPONSE;
import brarilia.protocol.BRAND;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiAdvertisementApi;
import brarilia.protocol.EcapiCategoryListResponse;
import brarilia.protocol.EcapiHotProductListApi;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiProductListResponse;
import brarilia.protocol.EcapiRecommendBrandListResponse;
import brarilia.protocol.EcapiRecommendProductListResponse;
import brarilia.protocol.EcapiaccessbatchApi;
import brarilia.protocol.EcapiaccessbatchResponse;
import brarilia.protocol.EcapibannerlistApi;
import brarilia.protocol.EcapibannerlistResponse;
import brarilia.protocol.PRODUCT;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class HomeDefaultView extends LinearLayout implements HttpApiResponse,
        IXListViewListener, View.OnClickListener {
    private Context mContext;
    /**
     * Page size for both the banner and the sales-sorted product requests in the batch, each
     * asking for page 1.
     */
    private int defaultPageNum = 10;
    private XListView mXListView;
    private CardDefaultView mDefaultCard;
    private GoodsHomeListAdapter mGoodsListAdapter;
    private AccessBatchDefaultCardModel mDefaultCardModel;
    private ProductListModel mProductListModel;
    private HotProductListModel mHotProductListModel;
    private AdvertisementModel mAdvertisementModel;
    private TextView mReload;
    private View mNonetLayout;
    /**
     * Makes readDefaultCache run on the first refresh of this view only; later refreshes go
     * straight to the network.
     */
    private boolean firstTimeLoaderDefaultCard = true;

    public HomeDefaultView(Context context) {
        this(context, null);
    }

    public HomeDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so initView, the models and the adapter can be built with this context.
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so lookups by id must happen here and not in a
        // constructor.
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mXListView = (XListView) findViewById(R.id.card_system_listview);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        // The default card is inflated without a parent and added as the list's header, so it
        // scrolls with the product rows.
        mDefaultCard = (CardDefaultView) inflate(mContext,
                R.layout.card_page_default_view, null);
        mXListView.addHeaderView(mDefaultCard);
        // The card's inner list stays hidden until loadDefaultCardPage runs and sets it visible.
        mDefaultCard.setListViewIsVisible(false);

        // The reload button gets a rounded fill in the theme's primary color; setCornerRadius
        // takes pixels, so the radius is 8 px whatever the density. setBackground needs API 16,
        // which the method's annotation marks.
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
        mReload.setOnClickListener(this);

        mXListView.setHeaderBg();
    }

    /**
     * Must run before any refresh or load-more, because onRefresh, onLoadMore and OnHttpResponse
     * use the models created at the end of this method.
     */
    public void bindData() {
        mXListView.setPullRefreshEnable(true);
        // This view handles the list's refresh and load-more callbacks under id 0, which the
        // handlers ignore.
        mXListView.setXListViewListener(this, 0);
        // Clears any old adapter; OnHttpResponse or readDefaultCache sets a new one once data is
        // there.
        mXListView.setAdapter(null);
        // With a network the error layout is hidden; without one the list is hidden and the
        // no-network layout with its reload button is shown.
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(View.GONE);
            mXListView.startHeaderRefresh();
        } else {
            mXListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
        mXListView.startHeaderRefresh();

        mDefaultCardModel = new AccessBatchDefaultCardModel(mContext);
        mProductListModel = new ProductListModel(mContext);
        mHotProductListModel = new HotProductListModel(mContext);
        mAdvertisementModel = new AdvertisementModel(mContext);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Any reply, whichever request it answers, ends both the pull-down and pull-up indicators.
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        // Branches match the exact class of the API object, so each request type reaches only its
        // own branch.
        if (api.getClass().equals(EcapiaccessbatchApi.class)) {
            mDefaultCard.bindData(mDefaultCardModel.banners,
                    mDefaultCardModel.recommendProducts, mDefaultCardModel.categories,
                    mDefaultCardModel.brands, mDefaultCardModel.saleProducts);
            // The first batch reply creates the adapter over the sale products; later replies swap
            // the adapter's list and notify, keeping the same adapter on the list.
            if (mGoodsListAdapter == null) {
                mGoodsListAdapter = new GoodsHomeListAdapter(mContext,
                        mDefaultCardModel.saleProducts);
                mXListView.setAdapter(mGoodsListAdapter);
            } else {
                mGoodsListAdapter.list = mDefaultCardModel.saleProducts;
                mGoodsListAdapter.notifyDataSetChanged();
            }
            // Pull-up loading is on only when the server reports more == 1; any other value turns
            // it off.
            if (mDefaultCardModel.more == 1) {
                mXListView.setPullLoadEnable(true);
            } else {
                mXListView.setPullLoadEnable(false);
            }
        } else if (api.getClass().equals(EcapiHotProductListApi.class)) {
            mDefaultCard.bindHotProductData(mHotProductListModel.hotProducts);
        } else if (api.getClass().equals(EcapiAdvertisementApi.class)) {
            mDefaultCard.bindAdData(mAdvertisementModel.advertisements);
        } else if (api.getClass().equals(EcapiProductListApi.class)) {
            // Reached for load-more replies: the model's product list, which onLoadMore seeded
            // with the shown sale products, becomes the adapter's list.
            if (mGoodsListAdapter == null) {
                mGoodsListAdapter = new GoodsHomeListAdapter(mContext,
                        mProductListModel.products);
                mXListView.setAdapter(mGoodsListAdapter);

            } else {
                mGoodsListAdapter.list = mProductListModel.products;
                mGoodsListAdapter.notifyDataSetChanged();
            }

            EcapiProductListApi ecapiProductListApi = ((EcapiProductListApi) api);
            // The paging flag comes from this reply's own response, not from the batch model.
            if (ecapiProductListApi.response.paged.more == 1) {
                mXListView.setPullLoadEnable(true);
            } else {
                mXListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Called on each pull-down refresh, so the cache is shown once and then every refresh sends
     * all requests again.
     */
    private void loadDefaultCardPage() {
        if (firstTimeLoaderDefaultCard) {
            readDefaultCache();
            firstTimeLoaderDefaultCard = false;
        }
        // The requests run independently and may answer in any order. Each reply goes to its own
        // branch in OnHttpResponse; the notices go to the card.
        mDefaultCardModel.getAccessBatch(this, initBatchRequest());
        mHotProductListModel.getHotProducts(this);
        mAdvertisementModel.getAdvertisements(this);
        mDefaultCard.getNotices();
        mDefaultCard.setListViewIsVisible(true);
    }

    /**
     * Builds the five batch entries the access-batch call sends together; each entry's seq is its
     * name's hashCode and its name is the endpoint path, the same names readDefaultCache switches
     * on.
     */
    private ArrayList<BATCH_REQUEST> initBatchRequest() {
        ArrayList<BATCH_REQUEST> batchRequests = null;
        try {
            batchRequests = new ArrayList<BATCH_REQUEST>();

            // 添加广告batch
            BATCH_REQUEST bannerBatch = new BATCH_REQUEST();
            bannerBatch.seq = "/v2/ecapi.banner.list".hashCode();
            bannerBatch.name = "/v2/ecapi.banner.list";
            EcapibannerlistApi mEcapibannerlistApi = new EcapibannerlistApi();
            mEcapibannerlistApi.request.page = 1;
            mEcapibannerlistApi.request.per_page = defaultPageNum;
            // Banner list: page 1, defaultPageNum per page; getHeaderParam receives the request
            // JSON and fills the batch entry from it.
            mDefaultCardModel.getHeaderParam(
                    mEcapibannerlistApi.request.toJson(), bannerBatch);
            batchRequests.add(bannerBatch);

            // 添加最热商品batch
            BATCH_REQUEST productSaleBath = new BATCH_REQUEST();
            productSaleBath.seq = "/v2/ecapi.product.list".hashCode();
            productSaleBath.name = "/v2/ecapi.product.list";
            EcapiProductListApi ecapiProductListApi = new EcapiProductListApi();
            // Sale products: sorted by sales count, descending, page 1 with defaultPageNum items,
            // matching the order onLoadMore asks for.
            ecapiProductListApi.request.sort_key = ENUM_SORT_KEY.SALE.value();
            ecapiProductListApi.request.sort_value = ENUM_SORT_VALUE.DESC
                    .value();
            ecapiProductListApi.request.page = 1;
            ecapiProductListApi.request.per_page = defaultPageNum;
            mDefaultCardModel.getHeaderParam(
                    ecapiProductListApi.request.toJson(), productSaleBath);
            batchRequests.add(productSaleBath);

            // 添加推荐商品、分类、推荐品牌batch (no request fields)
            for (String name : new String[] {"/v2/ecapi.recommend.product.list",
                    "/v2/ecapi.category.list", "/v2/ecapi.recommend.brand.list"}) {
                // These three entries carry no request JSON, only seq and name.
                BATCH_REQUEST cardBatch = new BATCH_REQUEST();
                cardBatch.seq = name.hashCode();
                cardBatch.name = name;
                batchRequests.add(cardBatch);
            }

            // 设置所有的请求method为post
            for (BATCH_REQUEST batch : batchRequests) {
                // The method is set last so it covers every entry added above.
                batch.method = "POST";
            }
        } catch (JSONException e) {
            // If a toJson call throws, the list is returned holding only the entries added before
            // it, and the loop that sets POST is skipped.
            e.printStackTrace();
        }

        return batchRequests;
    }

    @Override
    public void onRefresh(int id) {
        loadDefaultCardPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Seeds the product model with the sale products already shown, then asks for the next
        // page with the same sales-descending sort; the reply is handled in the
        // EcapiProductListApi branch of OnHttpResponse.
        mProductListModel.products = mDefaultCardModel.saleProducts;
        mProductListModel.getSortProductsNext(this,
                ENUM_SORT_KEY.SALE.value(), ENUM_SORT_VALUE.DESC.value(), null,
                null, null, null);
    }

    /**
     * Parses the cached batch response stored by AppDataCenter and binds it to the card; on an
     * empty cache, an empty batch or a JSON error nothing is bound.
     */
    private void readDefaultCache() {
        // 获取缓存的默认数据，用于离线页面数据显示
        String defaultData = AppDataCenter.getInstance().getDefaultData();

        // 离线数据批量请求数据
        ArrayList<BANNER> banners = new ArrayList<BANNER>();
        ArrayList<PRODUCT> recommendProducts = new ArrayList<PRODUCT>();
        ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
        ArrayList<BRAND> brands = new ArrayList<BRAND>();
        ArrayList<PRODUCT> saleProdcut = new ArrayList<PRODUCT>();

        // 读取本地缓存的默认数据，并显示
        if (!TextUtils.isEmpty(defaultData)) {
            try {
                JSONObject json = new JSONObject(defaultData);
                EcapiaccessbatchResponse accessbatchResponse = new EcapiaccessbatchResponse();
                accessbatchResponse.fromJson(json);
                if (accessbatchResponse.batch.size() != 0) {
                    for (BATCH_RESPONSE response : accessbatchResponse.batch) {
                        // Entries are matched by endpoint name; an entry whose name matches none
                        // of the five cases is skipped.
                        switch (response.name) {
                            case "/v2/ecapi.banner.list":
                                EcapibannerlistResponse banner = new EcapibannerlistResponse();
                                banner.fromJson(new JSONObject(response.data));
                                banners.addAll(banner.banners);
                                break;
                            case "/v2/ecapi.recommend.product.list":
                                EcapiRecommendProductListResponse recommendProductData = new EcapiRecommendProductListResponse();
                                recommendProductData.fromJson(new JSONObject(
                                        response.data));
                                recommendProducts
                                        .addAll(recommendProductData.products);
                                break;
                            case "/v2/ecapi.category.list":
                                EcapiCategoryListResponse categoryData = new EcapiCategoryListResponse();
                                categoryData.fromJson(new JSONObject(
                                        response.data));
                                categories.addAll(categoryData.categories);
                                break;
                            case "/v2/ecapi.recommend.brand.list":
                                EcapiRecommendBrandListResponse brandData = new EcapiRecommendBrandListResponse();
                                brandData.fromJson(new JSONObject(
                                        response.data));
                                brands.addAll(brandData.brands);
                                break;
                            case "/v2/ecapi.product.list":
                                EcapiProductListResponse SaleProductData = new EcapiProductListResponse();
                                SaleProductData.fromJson(new JSONObject(
                                        response.data));
                                saleProdcut.addAll(SaleProductData.products);

                                // A cached sale-product entry replaces any adapter with one over
                                // that entry's products, and its paging flag sets pull-up loading.
                                mGoodsListAdapter = new GoodsHomeListAdapter(
                                        mContext, SaleProductData.products);
                                mXListView.setAdapter(mGoodsListAdapter);
                                if (SaleProductData.paged.more == 1) {
                                    mXListView.setPullLoadEnable(true);
                                } else {
                                    mXListView.setPullLoadEnable(false);
                                }
                                break;
                        }
                    }

                    // Reached only when the cached batch has at least one entry; the lists for
                    // missing endpoints stay empty.
                    mDefaultCard.bindData(banners, recommendProducts, categories, brands,
                            saleProdcut);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the no-network reload button is handled; clicks on any other id do nothing.
        switch (view.getId()) {
        case R.id.not_network_reload:
            // Rechecks the network: if it is back, the list is shown and a refresh starts, which
            // calls onRefresh; otherwise the no-network layout stays.
            if (NetUtil.checkNet(mContext)) {
                mNonetLayout.setVisibility(View.GONE);
                mXListView.setVisibility(View.VISIBLE);
                mXListView.startHeaderRefresh();
            } else {
                mXListView.setVisibility(View.GONE);
                mNonetLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
    }
}
