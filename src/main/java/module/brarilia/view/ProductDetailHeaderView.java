/*
 * Renders the top of a product detail screen and routes taps on its rows: image and video pager,
 * name, sales, prices, promotions, the selected attributes, reviews, community posts, recommended
 * and accessory products, and an optional shop card. Once inflation finishes, init looks up the
 * views and creates the five request models, so bindData only works after that. bindData fills the
 * fixed fields at once and starts requests with this view as the HttpApiResponse; OnHttpResponse
 * then fills each section according to the class of the api that finished. mProduct, the favourite
 * flag and the chosen attributes with their count, stored by setProperties, are shared between
 * binding, responses and clicks.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import cn.jzvd.JZVideoPlayer;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.TimeUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import module.brarilia.activity.RecommendGoodsActivity;
import module.tradecore.activity.ProductCommunityMoreActivity;
import module.tradecore.activity.ProductPropertiesActivity;
import module.brarilia.adapter.CommentAdapter;
import module.brarilia.adapter.GuessloveAdapter;
import module.brarilia.adapter.ProductCommunityAdapter;
import module.tradecore.adapter.GoodsImageAdapter;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CommentModel;
import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductFavModel;
import brarilia.model.ProductRecommendModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcapiProductAccessoryListApi;
import brarilia.protocol.EcapiProductLikeApi;
import brarilia.protocol.EcapiProductUnlikeApi;
import brarilia.protocol.EcapiRecommendProductListApi;
import brarilia.protocol.EcapiReviewProductListApi;
import brarilia.protocol.EcapiShopGetApi;
import brarilia.protocol.PHOTO;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.REVIEW;

import uikit.component.MyProgressDialog;
import uikit.component.YsnowScrollViewPageOne;
import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

/**
 * 商品详情的头部View
 *
 * <p>
 * 商品名 销量<br>
 * 商品简介<br>
 * 商品标签<br>
 * 商品价格<br>
 * 商品参数<br>
 * 商城卖点<br>
 * 商品活动<br>
 * 商品评论<br>
 * 推荐商品<br>
 * 推荐搭配<br>
 */
public class ProductDetailHeaderView extends LinearLayout implements View.OnClickListener, HttpApiResponse {
    private ProductShopInfoView mHeaderShopInfo;                        //商店信息
    private ImageView mHeaderCollectImg;                                //收藏商品
    private TextView mHeaderGoodsName;                                  //商品名称
    private TextView mHeaderGoodsSalescount;                            //销量
    private TextView mHeaderGoodsBrief;                                 //商品简述
    private TextView mHeadGoodsSpPriseSign;                             //商品促销价格
    private TextView mHeaderGoodsSpPrise;                               //商品促销价格
    private TextView mHeaderGoodsPrice;                                 //商品实际价格
    private TextView mHeaderGoodsMypromote;                             //商品实时活动（几折那些）
    private TextView mHeaderGoodsIspromote;                                 //商品实时活动（几折那些）
    private TextView mHeaderGoodsSellernote;                            //商品简述
    private RelativeLayout mHeaderSelectAttrLayout;                     //商品选择属性
    private RelativeLayout mHeaderCommentLayout;                        //商品评论
    private RelativeLayout mHeaderCommunityLayout;                             //商品社区
    private RelativeLayout mHeaderRelatedProductsLayout;                //商品推荐
    private RelativeLayout mHeaderRelatedCollocationLayout;             //商品搭配
    /**
     * Wrappers around the promo tags and the flash-sale text. init hides both, and only bindData
     * shows them, so a product without promotions leaves them hidden.
     */
    private RelativeLayout mHeaderPromosLayout, mHeaderMypromoteLayout;
    private TextView mHeaderCommentTitle;                               //商品评论标题
    private TextView mHeaderCommunityTitle;                             //商品社区标题
    private TextView mHeaderSelectAttrText;                             //商品选择属性

    private TextView mHeaderRelatedProductsText;                        //商品关联标题
    private TextView mHeaderRelatedCollocationText;                     //商品搭配标题
    private TextView mHeaderGoodsPromos;                                //商品实时活动
    private ElephantViewPager mHeaderViewPager;                         //头部View,显示商品图片,Video.
    private ElephantCirclePageIndicator mHeaderIndicator;               //轮播滑动指示红点
    private ImageView mHeaderCommentMore;                               //商品评论更多

    private ImageView mHeaderCommunityMore;                             //商品社区更多

    private ImageView mHeaderSelectAttrMore;                            //商品选择属性更多
    private ImageView mHeaderRelatedProductsMore;                       //商品关联更多
    private ImageView mHeaderRelatedCollocationMore;                    //商品搭配更多
    /**
     * Parent of the community title and list. bindData hides it when the product has no
     * communities.
     */
    private View mHeaderCommunityContainer;
    private NoScrollListView mHeaderCommentListView;                    //商品评论ListView
    private NoScrollListView mHeaderCommunityListView;                         //商品社区ListView
    private LinearLayout mHeaderRelatedProductsView;                    //推荐商品
    /**
     * Horizontal pager of recommended products. OnHttpResponse fills it, and the onPageSelected
     * listener from init keeps its indicator in step.
     */
    private ElephantViewPager mHeaderRelatedProductsViewPager;
    private ElephantCirclePageIndicator mHeaderRelatedProductsIndicator;
    private LinearLayout mHeaderRelatedCollocationView;                 //推荐搭配
    /**
     * Pager of accessory products. It is handled like the recommended pager, but its data comes
     * from the accessory request.
     */
    private ElephantViewPager mHeaderRelatedCollocationViewPager;
    private ElephantCirclePageIndicator mHeaderRelatedCollocationIndicator;

    private Context mContext;
    /**
     * Stays null until bindData receives a non-null product. Every branch of onClick checks it
     * first, so taps before that do nothing.
     */
    private PRODUCT mProduct = null;                           //商品数据
    /**
     * Points at the bound product's photos list, not a copy. The community click sends its first
     * entry's large image.
     */
    private ArrayList<PHOTO> mPhoto = new ArrayList<PHOTO>();                                       //商品PHOTO数据
    /**
     * Quantity chosen on the properties screen. It starts at 1, is replaced by setProperties, and
     * goes to that screen with the attribute-row click.
     */
    private int mProductCount = 1;
    /**
     * Follows is_liked from bindData, then the model's isFavorited after each like or unlike
     * response. onClick uses it to choose between fav and unfav.
     */
    private boolean mIsFavorited;                               //是否已收藏

    /**
     * 收藏相关的请求
     */
    private ProductFavModel mProductFavModel;
    /**
     * Together with the three models below, it is created in init and runs requests whose results
     * come back through OnHttpResponse.
     */
    private CommentModel mCommentModel;
    private ProductRecommendModel mRecommendModel;
    private ProductAccessoryModel mAccessoryModel;
    private ShopInfoModel mShopInfoModel;

    /**
     * The review adapter is created on the first review response and reused after that. Later
     * responses only swap its list and notify it.
     */
    private CommentAdapter mCommentAdapter;
    private ProductCommunityAdapter mCommunityAdapter;
    private GuessloveAdapter mRelatedProductsAdapter;
    private GuessloveAdapter mRelatedCollocationAdapter;
    /**
     * Holds at most two reviews, the first two of the model's list. It is cleared and refilled on
     * each review response.
     */
    private ArrayList<REVIEW> mReviewList = new ArrayList<REVIEW>();

    /**
     * 已选属性
     */
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
    /**
     * Looked up in init by its resource id.
     */
    YsnowScrollViewPageOne mPagerOne;

    /**
     * Every constructor ends up here, so mContext is always set. The views are not yet available,
     * which is why setup waits for onFinishInflate.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Passes a null AttributeSet down the chain.
     */
    public ProductDetailHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Uses default style 0 and passes through to the three-argument constructor.
     */
    public ProductDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The child views exist only after inflation finishes, so init runs here. Layout preview (edit
     * mode) skips it and leaves every field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * Resolves every child view, attaches this view as click listener to the six tappable rows,
     * hides optional sections, applies theme fonts, colours and icons, and creates the request
     * models. The models need mContext and must exist before bindData calls them.
     */
    private void init() {
        mPagerOne = (YsnowScrollViewPageOne) findViewById(R.id.product_detail_header_scroll_viewpager);
        mHeaderViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_viewpager);
        mHeaderIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_viewpager_indicator);
        mHeaderGoodsName = (TextView) findViewById(R.id.product_detail_header_goods_name);
        mHeaderGoodsSalescount = (TextView) findViewById(R.id.product_detail_header_sales_count);
        mHeaderGoodsBrief = (TextView) findViewById(R.id.product_detail_header_goods_brief);
        mHeaderGoodsSellernote = (TextView) findViewById(R.id.product_detail_header_sellernote);
        mHeaderCollectImg = (ImageView) findViewById(R.id.product_detail_header_collect_img);
        mHeadGoodsSpPriseSign = (TextView) findViewById(R.id.product_detail_header_goods_sp_price_sign);
        mHeaderGoodsSpPrise = (TextView) findViewById(R.id.product_detail_header_goods_sp_price);
        mHeaderGoodsPrice = (TextView) findViewById(R.id.product_detail_header_goods_price);
        mHeaderGoodsPromos = (TextView) findViewById(R.id.product_detail_header_promos);
        mHeaderGoodsMypromote = (TextView) findViewById(R.id.product_detail_header_mypromote);
        mHeaderGoodsIspromote = (TextView) findViewById(R.id.product_detail_header_ispromote);

        mHeaderSelectAttrLayout = (RelativeLayout) findViewById(R.id.product_detail_header_select_goods_attr);
        mHeaderPromosLayout = (RelativeLayout) findViewById(R.id.product_detail_header_promos_layout);
        mHeaderMypromoteLayout = (RelativeLayout) findViewById(R.id.product_detail_header_mypromote_layout);
        mHeaderSelectAttrText = (TextView) findViewById(R.id.product_detail_header_select_goods_attr_text);
        mHeaderSelectAttrMore = (ImageView) findViewById(R.id.product_detail_header_select_goods_attr_more);

        mHeaderCommentLayout = (RelativeLayout) findViewById(R.id.product_detail_header_comment_layout);
        mHeaderCommentTitle = (TextView) findViewById(R.id.product_detail_header_comment_title);
        mHeaderCommentMore = (ImageView) findViewById(R.id.product_detail_header_comment_more);
        mHeaderCommentListView = (NoScrollListView) findViewById(R.id.product_detail_header_comment_listview);

        mHeaderCommunityContainer = findViewById(R.id.product_detail_header_community_container);
        mHeaderCommunityLayout = (RelativeLayout) findViewById(R.id.product_detail_header_community_layout);
        mHeaderCommunityTitle = (TextView) findViewById(R.id.product_detail_header_community_title);
        mHeaderCommunityMore = (ImageView) findViewById(R.id.product_detail_header_community_more);
        mHeaderCommunityListView = (NoScrollListView) findViewById(R.id.product_detail_header_community_listview);

        mHeaderRelatedProductsView = (LinearLayout) findViewById(R.id.product_detail_header_related_products_view);
        mHeaderRelatedProductsLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_products_layout);
        mHeaderRelatedProductsText = (TextView) findViewById(R.id.product_detail_header_related_products_title);
        mHeaderRelatedProductsMore = (ImageView) findViewById(R.id.product_detail_header_related_products_more);
        mHeaderRelatedProductsViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_related_products_viewpager);
        mHeaderRelatedProductsIndicator = (ElephantCirclePageIndicator)
            findViewById(R.id.product_detail_header_related_products_inndicator);

        mHeaderRelatedCollocationView = (LinearLayout) findViewById(R.id.product_detail_header_related_collocation_view);
        mHeaderRelatedCollocationLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_collocation_layout);
        mHeaderRelatedCollocationText = (TextView) findViewById(R.id.product_detail_header_related_collocations_title);
        mHeaderRelatedCollocationMore = (ImageView) findViewById(R.id.product_detail_header_related_collocation_more);
        mHeaderRelatedCollocationViewPager = (ElephantViewPager)
            findViewById(R.id.product_detail_header_related_collocation_viewpager);
        mHeaderRelatedCollocationIndicator = (ElephantCirclePageIndicator)
            findViewById(R.id.product_detail_header_related_collocation_inndicator);

        mHeaderShopInfo = (ProductShopInfoView) findViewById(R.id.product_detail_shop_info);

        // One listener serves six views. onClick tells them apart by view id.
        mHeaderCollectImg.setOnClickListener(this);
        mHeaderSelectAttrLayout.setOnClickListener(this);
        mHeaderCommentLayout.setOnClickListener(this);
        mHeaderCommunityLayout.setOnClickListener(this);
        mHeaderRelatedProductsLayout.setOnClickListener(this);
        mHeaderRelatedCollocationLayout.setOnClickListener(this);

        //隐藏
        mHeaderShopInfo.setVisibility(View.GONE);
        // These sections stay hidden until bindData or a response decides there is something to
        // show.
        mHeaderGoodsPromos.setVisibility(View.GONE);
        mHeaderGoodsMypromote.setVisibility(View.GONE);
        mHeaderGoodsIspromote.setVisibility(View.GONE);
        mHeaderPromosLayout.setVisibility(View.GONE);
        mHeaderMypromoteLayout.setVisibility(View.GONE);
        // Starts with no adapter. The first review response attaches one.
        mHeaderCommentListView.setAdapter(null);
        mHeaderCommentListView.setFocusable(false);

        // Moves the dot indicator when the user pages through recommendations. Without this
        // listener the indicator would not follow swipes.
        mHeaderRelatedProductsViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mHeaderRelatedProductsIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Same indicator sync for the accessory pager.
        mHeaderRelatedCollocationViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mHeaderRelatedCollocationIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /**
         * 更换字体
         */
        mHeaderGoodsName.setTextSize(ThemeCenter.getInstance().getH3Size());
        // Text sizes and colours come from the shared ThemeCenter singleton, so the header follows
        // the app theme instead of fixed values in the layout.
        mHeaderGoodsBrief.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderGoodsBrief.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mHeaderGoodsPromos.setTextSize(ThemeCenter.getInstance().getH6Size());
        mHeaderGoodsMypromote.setTextSize(ThemeCenter.getInstance().getH5Size());
        mHeaderGoodsName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mHeaderGoodsBrief.setTextColor(ThemeCenter.getInstance().getTextColor());
        mHeadGoodsSpPriseSign.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mHeaderGoodsSpPrise.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mHeaderGoodsPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
        mHeaderGoodsPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mHeaderSelectAttrText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mHeaderCommentTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderCommentTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeaderCommunityTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderCommunityTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeaderRelatedProductsText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderRelatedProductsText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeaderRelatedCollocationText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderRelatedCollocationText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        // The heart starts in the not-favourite state. bindData switches it according to the
        // product's is_liked.
        mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
        mHeaderSelectAttrMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderCommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderCommunityMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderRelatedProductsMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderRelatedCollocationMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderCollectImg.setBackground(new BitmapDrawable(
            ThemeCenter.getInstance().getFavoriteBgIcon()));

        // Each model is built with the view's context. bindData and onClick depend on these being
        // non-null.
        mProductFavModel = new ProductFavModel(mContext);
        mCommentModel = new CommentModel(mContext);
        mRecommendModel = new ProductRecommendModel(mContext);
        mAccessoryModel = new ProductAccessoryModel(mContext);
        mShopInfoModel = new ShopInfoModel(mContext);
    }

    /**
     * If the current gallery adapter has a valid video, all JZVideoPlayer videos are released when
     * the header leaves the window, so playback does not continue after the screen goes away.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PagerAdapter adapter = mHeaderViewPager.getAdapter();
        if (adapter != null && adapter instanceof GoodsImageAdapter) {
            GoodsImageAdapter goodsImageAdapter = (GoodsImageAdapter) adapter;
            if (goodsImageAdapter.isVideoValid()) {
                JZVideoPlayer.releaseAllVideos();
            }
        }
    }

    /**
     * Tap router keyed by view id. Every case does nothing while mProduct is null. The casts of
     * mContext to Activity for the slide animation assume this view was inflated with an Activity
     * context.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_header_collect_img:
                if (mProduct != null) {
                    // Logged-out users go to the login screen instead, and the favourite state
                    // does not change.
                    if (!SESSION.getInstance().getIsLogin()) {
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in,
                            R.anim.push_buttom_out);
                    } else {
                        // mIsFavorited is not flipped here. It changes only when the like or
                        // unlike response arrives and reads the model's isFavorited, so the icon
                        // follows the server result.
                        if (mIsFavorited) {
                            // Posts a Message with what 20007 and a string tag on the EventBus
                            // before the request. Each tappable row below posts its own tag the
                            // same way.
                            Message leancMsg = new Message();
                            leancMsg.what = 20007;
                            leancMsg.obj = "click/unlike";
                            EventBus.getDefault().post(leancMsg);
                            // The progress dialog is handed to the model with the request, and the
                            // response returns through OnHttpResponse as an EcapiProductUnlikeApi.
                            mProductFavModel.unfav(this, mProduct.id,
                                MyProgressDialog.getProgressDialog(mContext,
                                    mContext.getResources().getString(R.string.cancel_collect)));
                        } else {
                            Message leancMsg = new Message();
                            leancMsg.what = 20007;
                            leancMsg.obj = "click/like";
                            EventBus.getDefault().post(leancMsg);
                            // Mirror of the unlike branch. The response arrives as an
                            // EcapiProductLikeApi.
                            mProductFavModel.fav(this, mProduct.id,
                                MyProgressDialog.getProgressDialog(
                                    mContext,
                                    mContext.getResources().getString(R.string.collecting)));
                        }
                    }
                }
                break;
            case R.id.product_detail_header_select_goods_attr:
                if (mProduct != null) {
                    Message leancMsg = new Message();
                    leancMsg.what = 20007;
                    leancMsg.obj = "click/attr";
                    EventBus.getDefault().post(leancMsg);
                    // Opens the properties screen with the product, button_type 1, the attributes
                    // chosen so far and the count. The cast needs the list stored by setProperties
                    // to be Serializable.
                    Intent intent = new Intent(mContext, ProductPropertiesActivity.class);
                    intent.putExtra("product", mProduct);
                    intent.putExtra("button_type", 1);
                    intent.putExtra("product_property", (Serializable) mAttachmentList);
                    intent.putExtra("product_count", mProductCount);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in,
                        R.anim.push_buttom_out);
                }
                break;
            case R.id.product_detail_header_comment_layout:
                if (mProduct != null) {
                    Message leancMsg = new Message();
                    leancMsg.what = 20007;
                    leancMsg.obj = "click/review/all";
                    EventBus.getDefault().post(leancMsg);
                    // This view opens no screen for reviews. It posts the product id on the
                    // EventBus in a Message with what 10054.
                    Message msg = new Message();
                    msg.obj = mProduct.id;
                    msg.what = 10054;
                    EventBus.getDefault().post(msg);
                }
                break;
            case R.id.product_detail_header_community_layout:
                if (mProduct != null) {
                    Intent intent = new Intent(mContext, ProductCommunityMoreActivity.class);
                    intent.putExtra("PRODUCT_ID", mProduct.id);
                    // Sends an empty string when the product has no photos. With photos, it sends
                    // the large URL of the first one.
                    String photo = "";
                    if (mPhoto != null && !mPhoto.isEmpty()) {
                        photo = mPhoto.get(0).large;
                    }
                    intent.putExtra("PRODUCT_IMAGE", photo);
                    intent.putExtra("PRODUCT_NAME", mProduct.name);
                    intent.putExtra("PRODUCT_DESC", mProduct.brief);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.product_detail_header_related_products_layout:
                if (mProduct != null) {
                    // type 1 marks the recommended list and also carries the shop id. The
                    // collocation branch below uses type 2 and no shop id.
                    Intent intent = new Intent(mContext, RecommendGoodsActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("product_id", mProduct.id);
                    intent.putExtra("shop_id", mProduct.shop);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.product_detail_header_related_collocation_layout:
                if (mProduct != null) {
                    Intent intent = new Intent(mContext, RecommendGoodsActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("product_id", mProduct.id);
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from product and starts the comment, recommendation and accessory requests.
     * It also requests shop info when B2B2C is on and the product has a shop id. All results
     * arrive in OnHttpResponse. A null product only disables the attribute row and greys its text.
     * isSoldOut does the same for a non-null product after everything else is bound.
     */
    public void bindData(PRODUCT product, boolean isSoldOut) {
        // A null product skips all requests and binding and only disables the attribute row, which
        // is the else branch at the end.
        if (product != null) {
            mProduct = product;
            // product.photos must be non-null, because mPhoto.size() is called on it below.
            mPhoto = product.photos;
            // All three requests start before any view is filled. Their results can come back in
            // any order, and each one fills only its own section.
            mCommentModel.commentList(this, mProduct.id, ENUM_REVIEW_GRADE.ALL.value());
            mRecommendModel.recommend(this, mProduct.id, product.shop, false);
            mAccessoryModel.accessoryList(this, mProduct.id);


            // Reuses the community adapter on a rebind and only swaps its items. An empty or null
            // list hides the whole community block.
            if (mProduct.communities != null && !mProduct.communities.isEmpty()) {
                mHeaderCommunityContainer.setVisibility(View.VISIBLE);
                if (mCommunityAdapter == null) {
                    mCommunityAdapter = new ProductCommunityAdapter(getContext(), mProduct.communities);
                    mHeaderCommunityListView.setAdapter(mCommunityAdapter);
                } else {
                    mCommunityAdapter.setItems(mProduct.communities);
                }
            } else {
                mHeaderCommunityContainer.setVisibility(View.GONE);
            }

            // With B2B2C on, the shop card is filled later from the shop response, or hidden when
            // the shop id is null or empty. With it off, the card gets bindData(null).
            if (AppDataCenter.getInstance().isB2B2CEnable()) {
                if (mProduct.shop != null && mProduct.shop.length() > 0) {
                    mShopInfoModel.getShopInfo(this, mProduct.shop);
                } else {
                    mHeaderShopInfo.setVisibility(GONE);
                }
            } else {
                mHeaderShopInfo.bindData(null);
            }

            //商品图片banner
            if (mPhoto.size() > 0) {
                // With no photos the pager is hidden, but an adapter is still built and set below.
                mHeaderViewPager.setVisibility(View.VISIBLE);
            } else {
                mHeaderViewPager.setVisibility(View.GONE);
            }
            // A new gallery adapter is made on every bind, with the product's video, and it
            // replaces the previous adapter.
            GoodsImageAdapter adapter = new GoodsImageAdapter(mContext, mPhoto, mProduct.video);
            mHeaderViewPager.setAdapter(adapter);
            // The listener keeps the hasVideo value of this bind's adapter. It is set, not added,
            // so it replaces the one of an earlier bind.
            mHeaderViewPager.setOnPageChangeListener(new MyPageChangedListener(adapter.isVideoValid()));


            // The dots appear only with two or more photos. With one photo or none the indicator
            // is hidden.
            if (mPhoto.size() > 1) {
                mHeaderIndicator.setVisibility(VISIBLE);
                mHeaderIndicator.setViewPager(mHeaderViewPager, 0);
                mHeaderIndicator.setFillColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeaderIndicator.requestLayout();
            } else {
                mHeaderIndicator.setVisibility(GONE);
            }

            if (mProduct != null) {
                // Only is_liked == 1 counts as favourite. Any other value, such as 0 or 2, shows
                // the empty heart.
                if (mProduct.is_liked == 1) {
                    mIsFavorited = true;
                    mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
                } else {
                    mIsFavorited = false;
                    mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
                }
            }
            mHeaderGoodsName.setText(product.name);
            mHeaderGoodsBrief.setText(product.brief);
            // The sales line is the account_sales string followed by the raw count.
            mHeaderGoodsSalescount.setText(mContext.getResources().getString(R.string.account_sales) + product.sales_count);
            // The seller note becomes visible only when it is non-empty. This method never hides
            // it.
            if (product.sellernote != null && product.sellernote.length() > 0) {
                mHeaderGoodsSellernote.setText(product.sellernote);
                mHeaderGoodsSellernote.setVisibility(View.VISIBLE);
            }

            //商品促销价格
            if (product.current_price != null && product.current_price.length() > 0) {
                // With a current price, the large price shows current_price and the struck-through
                // line shows the RMB_one prefix plus the formatted regular price. For example,
                // current 79 and price 99 give a large 79 and a struck-through 99.
                mHeaderGoodsSpPrise.setText(Utils.formatBalance(product.current_price));
                if (product.price != null && product.price.length() > 0) {
                    mHeaderGoodsPrice.setText(mContext.getResources().getString(R.string.RMB_one)+ Utils.formatBalance(product.price));
                }
            } else if (product.price != null && product.price.length() > 0) {
                // Without a current price, the regular price moves into the large field and the
                // struck-through field keeps whatever it had.
                mHeaderGoodsSpPrise.setText(Utils.formatBalance(product.price));
            }
            // The strike-through flag is always set on the regular-price paint, whatever branch
            // ran above.
            mHeaderGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            //本期商品活动
            if (product.mypromote == 1) {
                mHeaderGoodsMypromote.setVisibility(View.VISIBLE);
                mHeaderGoodsIspromote.setVisibility(VISIBLE);
                // The countdown is built once from promoteend at bind time through
                // TimeUtil.timeLeft. Nothing here refreshes it.
                mHeaderGoodsMypromote.setText("此商品正在限时抢购" + "," + "距结束还有" + TimeUtil.timeLeft(product.promoteend));
                mHeaderMypromoteLayout.setVisibility(View.VISIBLE);
            }

            //商品标签
            if (product.promos != null && product.promos.size() > 0) {
                mHeaderGoodsPromos.setVisibility(View.VISIBLE);
                String promos = "";
                // Each tag is followed by a space, so tags A and B become "A B " with a trailing
                // space.
                for (int i = 0; i < product.promos.size(); i++) {
                    promos = promos + product.promos.get(i).promo + " ";
                }
                mHeaderGoodsPromos.setText(promos);
                mHeaderPromosLayout.setVisibility(View.VISIBLE);
            }

            //商品规格
            if (mAttachmentList.size() > 0) {
                // Attributes chosen earlier survive a rebind: the stored list and count are shown
                // again. With no choice yet, the row shows the prompt built from the product's
                // properties.
                setProperties(mAttachmentList, mProductCount);
            } else {
                mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
            }
            // Sold-out products keep the attribute text grey and the row unclickable. This runs
            // last, after everything else is bound.
            if (isSoldOut) {
                mHeaderSelectAttrLayout.setClickable(false);
                mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            } else {
                mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextColor());
            }
        } else {
            // A null product leaves every other field as it was. Only the attribute row is
            // disabled and greyed.
            mHeaderSelectAttrLayout.setClickable(false);
            mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        }
    }

    /**
     * Stores the chosen attributes and quantity for the next attribute-row click, then rewrites
     * the row. For example, attributes red and XL with num 2 give selected + "red" + comma + "XL"
     * + comma + count + "2".
     */
    public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> attr, int num) {
        mProductCount = num;
        mAttachmentList = attr;
        String str = "";
        // Every name is followed by the comma resource, including the last one, before the count
        // label.
        for (int i = 0; i < mAttachmentList.size(); i++) {
            str = str + mAttachmentList.get(i).attribute.attr_name + getResources().getString(R.string.comma);
        }
        if (mAttachmentList.size() > 0) {
            mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + str
                + getResources().getString(R.string.count) + num);
        } else if (num > 0) {
            // With no attributes but a positive count, the row shows only selected + count + num.
            mHeaderSelectAttrText.setText(getResources().getString(R.string.selected)
                + getResources().getString(R.string.count) + num);
        } else {
            // With no attributes and a count of zero or less, it falls back to the prompt. That
            // needs mProduct to be non-null, so this path needs an earlier bindData with a
            // product.
            mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
        }
    }

    /**
     * Builds the prompt from the product's property names: please_select, then each distinct
     * non-empty name followed by a full-width comma, then the count_category string. product and
     * its properties list must be non-null.
     */
    private String getPropertiesName(PRODUCT product) {
        String str = getResources().getString(R.string.please_select);
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> listTemp = new ArrayList<String>();
        for (int i = 0; i < product.properties.size(); i++) {
            list.add(product.properties.get(i).name);
        }
        // Keeps the first occurrence of each name and removes later duplicates. Empty names are
        // never added to listTemp, so they do not show up. For example, colour, size, colour and
        // "" give "colour，size，".
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            String name = it.next();
            if (listTemp.contains(name)) {
                it.remove();
            } else {
                if (name.length() > 0) {
                    listTemp.add(name);
                }
            }

        }
        // Only listTemp feeds the output. The duplicate removal on list does not change the
        // result.
        for (int i = 0; i < listTemp.size(); i++) {
            str = str + listTemp.get(i) + "，";
        }
        return str + getResources().getString(R.string.count_category);
    }


    /**
     * Single callback for every request this view starts. It dispatches on the exact class of the
     * finished api, so a subclass of these api types would match no branch.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiProductLikeApi.class) {
            // Reads the model's isFavorited instead of toggling locally, then plays the scale
            // animation and sets the heart to match. The unlike branch below does the same.
            mIsFavorited = mProductFavModel.isFavorited;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
            mHeaderCollectImg.startAnimation(animation);
            if (mIsFavorited) {
                mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
            } else {
                mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
            }
        } else if (api.getClass() == EcapiProductUnlikeApi.class) {
            mIsFavorited = mProductFavModel.isFavorited;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
            mHeaderCollectImg.startAnimation(animation);
            if (mIsFavorited) {
                mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
            } else {
                mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
            }
        } else if (api.getClass() == EcapiReviewProductListApi.class) {
            // The title shows the model's total count in brackets, which can be larger than the
            // number of reviews shown.
            mHeaderCommentTitle.setText(getResources().getString(R.string.product_Review)
                + getResources().getString(R.string.bracket_start)
                + mCommentModel.total + getResources().getString(R.string.bracket_end));

            mReviewList.clear();
            // Shows at most two reviews. For example, five reviews leave the first two and a total
            // of 5 in the title, while one review shows just that one.
            if (mCommentModel.reviews.size() > 2) {
                for (int i = 0; i < 2; i++) {
                    mReviewList.add(mCommentModel.reviews.get(i));
                }
            } else {
                mReviewList.addAll(mCommentModel.reviews);
            }

            if (mCommentAdapter == null) {
                mCommentAdapter = new CommentAdapter(mContext, mReviewList, true);
                mHeaderCommentListView.setAdapter(mCommentAdapter);
            } else {
                // mReviewList is the same object on every response, so the adapter's list field
                // points at the refreshed contents, and notifyDataSetChanged redraws it.
                mCommentAdapter.list = mReviewList;
                mCommentAdapter.notifyDataSetChanged();
            }
        } else if (api.getClass() == EcapiRecommendProductListApi.class) {
            // An empty result hides the whole recommendation block. A non-empty one makes the
            // adapter on first use and swaps the list after that.
            if (mRecommendModel.products.size() > 0) {
                // At most the first nine products are shown, from a copy, so the model's own list
                // stays whole. For example, 10 or 12 products become 9.
                ArrayList<PRODUCT> recommendProduct = new ArrayList<PRODUCT>(mRecommendModel.products);
                if (recommendProduct.size() > 9) {
                    recommendProduct.subList(9, recommendProduct.size()).clear();
                }
                if (mRelatedProductsAdapter == null) {
                    mRelatedProductsAdapter = new GuessloveAdapter(mContext, recommendProduct);
                    mHeaderRelatedProductsViewPager.setAdapter(mRelatedProductsAdapter);
                } else {
                    mRelatedProductsAdapter.list = recommendProduct;
                    mRelatedProductsAdapter.notifyDataSetChanged();
                }
                // The indicator is made visible here and then hidden again when three or fewer
                // products were kept. For example, 3 products hide the dots and 7 show them.
                mHeaderRelatedProductsIndicator.setViewPager(mHeaderRelatedProductsViewPager, 0);
                mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
                mHeaderRelatedProductsView.setVisibility(View.VISIBLE);
                if (recommendProduct.size() > 3) {
                    mHeaderRelatedProductsIndicator.setVisibility(VISIBLE);
                } else {
                    mHeaderRelatedProductsIndicator.setVisibility(GONE);
                }
            } else {
                mHeaderRelatedProductsView.setVisibility(View.GONE);
            }
        } else if (api.getClass() == EcapiProductAccessoryListApi.class) {
            if (mAccessoryModel.products.size() > 0) {
                // Same trimming as for recommendations: at most the first nine, from a copy of
                // mAccessoryModel.products.
                ArrayList<PRODUCT> accessoryProduct = new ArrayList<PRODUCT>(mAccessoryModel.products);
                if (accessoryProduct.size() > 9) {
                    accessoryProduct.subList(9, accessoryProduct.size()).clear();
                }
                if (mRelatedCollocationAdapter == null) {
                    mRelatedCollocationAdapter = new GuessloveAdapter(mContext, accessoryProduct);
                    mHeaderRelatedCollocationViewPager.setAdapter(mRelatedCollocationAdapter);
                } else {
                    mRelatedCollocationAdapter.list = accessoryProduct;
                    mRelatedCollocationAdapter.notifyDataSetChanged();
                }
                mHeaderRelatedCollocationIndicator.setViewPager(mHeaderRelatedCollocationViewPager, 0);
                mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
                mHeaderRelatedCollocationView.setVisibility(View.VISIBLE);
                // The threshold for showing the indicator matches the recommendation branch: more
                // than three kept accessories.
                if (accessoryProduct.size() > 3) {
                    mHeaderRelatedCollocationIndicator.setVisibility(VISIBLE);
                } else {
                    mHeaderRelatedCollocationIndicator.setVisibility(GONE);
                }
            } else {
                mHeaderRelatedCollocationView.setVisibility(View.GONE);
            }
        } else if (api.getClass() == EcapiShopGetApi.class) {
            // A null shop from the model still calls bindData(null) on the shop card.
            if (mShopInfoModel.shop != null) {
                mHeaderShopInfo.bindData(mShopInfoModel.shop);
            } else {
                mHeaderShopInfo.bindData(null);
            }
        }
    }

    /**
     * Static, so it holds only the video flag and no reference to the header view.
     */
    private static class MyPageChangedListener implements ElephantViewPager.OnPageChangeListener {

        /**
         * Captured from the gallery adapter when the listener is created in bindData. It does not
         * change for that adapter.
         */
        boolean hasVideo;

        public MyPageChangedListener(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Only galleries with a valid video react. Page 0 resumes playback and any other page
         * pauses it.
         */
        @Override
        public void onPageSelected(int position) {
            // Any exception from the video player is caught here, so a page swipe cannot crash the
            // screen.
            try {
                if (hasVideo) {
                    if (position == 0) {
                        JZVideoPlayer.goOnPlayOnResume();
                    } else {
                        JZVideoPlayer.goOnPlayOnPause();
                    }
                }
            } catch (Exception e) {

                // The error is only printed, and paging goes on.
                e.printStackTrace();

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
