/*
 * Home section that shows recommended brands in a grid under a themed header; tapping the header
 * opens the full brand list. bindData hides the whole section when the list is empty. It builds
 * the adapter once and, on later calls, swaps the adapter's list and notifies it. Header text
 * size, colour and the "more" icon come from the ThemeCenter singleton when the view is inflated.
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

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.BrandRecommendHomeAdapter;
import module.tradecore.activity.RecommendBrandListActivity;

import brarilia.protocol.BRAND;

public class BrandRecommendHomeView extends LinearLayout implements View.OnClickListener,HttpApiResponse {

    private Context mContext;
    private RelativeLayout mTopView;
    private TextView mTitle;
    private ImageView mMore;
    private NoScrollGridView mGirdView;
    private ArrayList<BRAND> mBrands;
    private BrandRecommendHomeAdapter mBrandRecommendHomeAdapter;

    public BrandRecommendHomeView(Context context) {
        // Both shorter constructors chain to the three-argument one, which passes a default style
        // of 0.
        this(context,null);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mTopView = (RelativeLayout)findViewById(R.id.brand_recommend_home_top);
        mTitle = (TextView)findViewById(R.id.brand_recommend_home_title);
        mMore = (ImageView)findViewById(R.id.brand_recommend_home_image);
        mGirdView = (NoScrollGridView)findViewById(R.id.brand_recommend_home_gridview);

        mTopView.setOnClickListener(this);
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    public void bindData(ArrayList<BRAND> brands){
        mBrands = brands;

        // The list must be non-null.
        if(mBrands.size() > 0){
            setVisibility(View.VISIBLE);
            if(mBrandRecommendHomeAdapter == null){
                mBrandRecommendHomeAdapter = new BrandRecommendHomeAdapter(mContext,mBrands);
                mGirdView.setAdapter(mBrandRecommendHomeAdapter);
            }else{
                // The existing adapter is reused: its list field is replaced directly, then
                // notifyDataSetChanged redraws the grid.
                mBrandRecommendHomeAdapter.mBrands = mBrands;
                mBrandRecommendHomeAdapter.notifyDataSetChanged();
            }
        }else{
            setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.brand_recommend_home_top:
                Intent intent = new Intent(mContext, RecommendBrandListActivity.class);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
