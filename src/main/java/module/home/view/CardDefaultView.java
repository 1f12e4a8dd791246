/*
 * Builds the default home page by inflating each section and adding it as a header of one list, in
 * a fixed order. bindData, bindAdData and bindHotProductData pass data to the sections and show or
 * hide them. getNotices starts a NoticeListModel request with this view as the callback, and
 * OnHttpResponse hands the fetched notices to NoticeView. initView runs on inflate and must come
 * before any bind or fetch.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nizaima.pechoin.R;

import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.model.NoticeListModel;
import brarilia.protocol.ADVERTISEMENT;
import brarilia.protocol.BANNER;
import brarilia.protocol.BRAND;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.HOT_PRODUCT;
import brarilia.protocol.PRODUCT;

/**
 * Default home page. Everything it shows is a header of one list (banner, user items, notices, ads,
 * hot products, recommended products, categories, brands, sale), with no adapter rows.
 */
public class CardDefaultView extends LinearLayout implements HttpApiResponse {

    private HomeUserItemView mItemView;
    private BannerView mBannerView;
    private NoScrollListView mListView;
    private ProductHotHomeView mProductHotHomeView;
    private ProductSaleHomeTopView mProductSaleHomeTopView;
    private View mBannerChildView;
    private View mProductSaleHomeChildView;
    private ADView mAdView;
    private NoticeView mNoticeView;
    private ProductRecommendHomeView mProductRecommendHomeView;
    private ProductCategoryHomeView mProductCategoryHomeView;
    private BrandRecommendHomeView mBrandRecommendHomeView;
    private NoticeListModel mNoticeListModel;

    /**
     * Created in the constructor, so it is ready when onFinishInflate inflates the sections.
     */
    protected LayoutInflater mInflater = null;
    private Context mContext;

    public CardDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public CardDefaultView(Context context) {
        this(context, null);
    }

    public CardDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * All lists must be non-null. salseProduct only decides whether the sale area is visible.
     */
    public void bindData(ArrayList<BANNER> banners, ArrayList<PRODUCT> products,
                         ArrayList<CATEGORY> categories, ArrayList<BRAND> brands, ArrayList<PRODUCT> salseProduct) {
        // Hides the inner banner_view child, not the BannerView header itself; BannerView.bindData
        // toggles that same child again.
        if (banners.size() == 0) {
            mBannerChildView.setVisibility(View.GONE);
        } else {
            mBannerChildView.setVisibility(View.VISIBLE);
        }

        // For sale products, only their count is used here; no list is passed to the sale view.
        if (salseProduct.size() == 0) {
            mProductSaleHomeChildView.setVisibility(View.GONE);
        } else {
            mProductSaleHomeChildView.setVisibility(View.VISIBLE);
        }

        mBannerView.bindData(banners);
        mProductRecommendHomeView.bindData(products);
        mProductCategoryHomeView.bindData(categories);
        mBrandRecommendHomeView.bindData(brands);
    }

    /**
     * Fetches the notices of the ticker.
     */
    public void getNotices() {
        // Asynchronous; the result reaches OnHttpResponse.
        mNoticeListModel.getNotices(this);
    }

    public void bindAdData(ArrayList<ADVERTISEMENT> advertisements) {
        // The list must be non-null here, because size() is called before ADView gets to check it.
        if (advertisements.size() == 0) {
            mAdView.setVisibility(GONE);
        } else {
            mAdView.setVisibility(VISIBLE);
        }

        mAdView.bindData(advertisements);
    }

    public void bindHotProductData(ArrayList<HOT_PRODUCT> hot_products) {
        if (hot_products.size() == 0) {
            mProductHotHomeView.setVisibility(GONE);
        } else {
            mProductHotHomeView.setVisibility(View.VISIBLE);
        }

        mProductHotHomeView.bindData(hot_products);
    }

    private void initView() {
        mListView = (NoScrollListView) findViewById(R.id.card_page_default_listvew);
        // Sections are inflated with no parent, so the layout_* attributes on each layout's root
        // are not applied.
        mBannerView = (BannerView) mInflater.inflate(R.layout.banner_view, null);
        mBannerChildView = mBannerView.findViewById(R.id.banner_view);
        mItemView = (HomeUserItemView) mInflater.inflate(R.layout.card_default_view_item, null);
        mNoticeView = (NoticeView) mInflater.inflate(R.layout.notice_view, null);
        mAdView = (ADView) mInflater.inflate(R.layout.advertisement_view,null);
        mProductHotHomeView = (ProductHotHomeView) mInflater.inflate(R.layout.product_hot_home_view, null);
        mProductRecommendHomeView = (ProductRecommendHomeView) mInflater.inflate(R.layout.product_recommend_home_view, null);
        mProductCategoryHomeView = (ProductCategoryHomeView) mInflater.inflate(R.layout.product_category_home_view, null);
        mBrandRecommendHomeView = (BrandRecommendHomeView) mInflater.inflate(R.layout.brand_recommend_home_view, null);
        mProductSaleHomeTopView = (ProductSaleHomeTopView) mInflater.inflate(R.layout.product_sale_home_top_view, null);
        mProductSaleHomeChildView = mProductSaleHomeTopView.findViewById(R.id.product_sale_home_view);

        // Headers appear top to bottom in the order they are added.
        mListView.addHeaderView(mBannerView);
        mListView.addHeaderView(mItemView);
        mListView.addHeaderView(mNoticeView);
        mListView.addHeaderView(mAdView);
        mListView.addHeaderView(mProductHotHomeView);
        mListView.addHeaderView(mProductRecommendHomeView);
        mListView.addHeaderView(mProductCategoryHomeView);
        mListView.addHeaderView(mBrandRecommendHomeView);
        mListView.addHeaderView(mProductSaleHomeTopView);

        // Both areas start hidden until bindData reports items for them.
        mBannerChildView.setVisibility(GONE);
        mProductSaleHomeChildView.setVisibility(GONE);

        // A null adapter still shows the added headers but gives no item rows.
        mListView.setAdapter(null);
        // The model is created here, so getNotices must not be called before inflation finishes.
        mNoticeListModel = new NoticeListModel(mContext);
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Reads the notices from the model's field after any response reaches this view.
        mNoticeView.bindData(mNoticeListModel.notices);
    }

    public void setListViewIsVisible(boolean isVisible) {
        if (isVisible) {
            mListView.setVisibility(VISIBLE);
        } else {
            mListView.setVisibility(GONE);
        }
    }
}
