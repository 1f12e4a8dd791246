/*
 * Shows a home-screen block of recommended products in a non-scrolling grid and hides itself when
 * the list is empty. After inflation, initView finds the header and grid views and styles them
 * from ThemeCenter. bindData pads the product list to whole rows of three. It then creates the
 * grid adapter on the first call, or swaps the adapter's list and notifies it on later calls.
 * Tapping the header row opens the goods list in recommend mode, and the click handler casts the
 * constructor's context to Activity, so that context must be one.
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

import module.home.adapter.ProductRecommendHomeAdapter;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.PRODUCT;

import uikit.component.NoScrollLineGridView;

public class ProductRecommendHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse {
    /**
     * Kept from the constructor. It is used to build the adapter and to start and animate the
     * goods list activity.
     */
    private Context                     mContext;

    private RelativeLayout              mTopView;
    private TextView                    mTitle;
    private ImageView                   mMore;
    private NoScrollLineGridView        mGirdView;

    private ProductRecommendHomeAdapter mRelatedProductsAdapter;
    private ArrayList<PRODUCT>          mProducts;

    public ProductRecommendHomeView(Context context) {
        this(context, null);
    }

    public ProductRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        mTopView = (RelativeLayout) findViewById(R.id.product_recommend_home_top);
        mTitle = (TextView) findViewById(R.id.product_recommend_home_title);
        mMore = (ImageView) findViewById(R.id.product_recommend_home_image);
        mGirdView = (NoScrollLineGridView) findViewById(R.id.product_recommend_home_gridview);

        mTopView.setOnClickListener(this);
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    /**
     * products must not be null, since size() is read on it directly. An empty list hides the
     * whole view with GONE and leaves the adapter untouched.
     */
    public void bindData(ArrayList<PRODUCT> products){
        mProducts = products;
        if (mProducts.size() > 0) {
            setVisibility(View.VISIBLE);

            ArrayList<PRODUCT> recommendProduct = new ArrayList<PRODUCT>();
            // Lists of nine or more are shown as they are, even if the last row is partial; for
            // example, ten products give rows of 3, 3, 3 and 1.
            if (mProducts.size() >= 9 ) {
                recommendProduct = mProducts;
            } else {
                // recommendProduct refers to the same list object as mProducts. The padding below
                // therefore adds blank entries to the caller's list, and mProducts is the list
                // that reaches the adapter.
                recommendProduct = mProducts;
                if (mProducts.size() % 3 == 0) {
                    recommendProduct = mProducts;
                } else {
                    // pad the list with empty products so the grid rows are full
                    int num = 3 - mProducts.size() % 3;
                    for (int i = 0; i < num; i++) {
                        PRODUCT product = new PRODUCT();
                        recommendProduct.add(product);
                    }
                }
            }

            // The adapter is created only once. Later calls replace its product list field
            // directly and call notifyDataSetChanged, so the grid redraws without a new adapter.
            if (mRelatedProductsAdapter == null) {
                mRelatedProductsAdapter = new ProductRecommendHomeAdapter(mContext, mProducts);
                mGirdView.setAdapter(mRelatedProductsAdapter);
            } else {
                mRelatedProductsAdapter.mProducts = mProducts;
                mRelatedProductsAdapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.product_recommend_home_top:
            // Opens the goods list with is_recommend set and the recommend_product string as its
            // title. The cast below needs mContext to be an Activity to apply the slide-in
            // animation.
            Intent intent = new Intent(mContext, GoodsListActivity.class);
            intent.putExtra("is_recommend", true);
            intent.putExtra("title", mContext.getResources().getString(R.string.recommend_product));
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        }
    }

}
