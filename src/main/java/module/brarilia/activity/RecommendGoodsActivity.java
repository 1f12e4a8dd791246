/*
 * Lists goods tied to one product. The type extra, 1 by default, picks the title and whether the
 * recommend or the accessory model makes the request. The reply sets a RecommendAdapter over that
 * model's products.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.RecommendAdapter;

import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductRecommendModel;

import uikit.component.BaseActivity;

/**
 * All goods related to a product (type 1, with its shop_id) or sold with it (type 2).
 */
public class RecommendGoodsActivity extends BaseActivity implements HttpApiResponse {

    private ListView mListView;
    private ProductRecommendModel mRecommendModel;
    private ProductAccessoryModel mAccessoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_goods);
        // Any type other than 1 is treated as the accessory case.
        int type = getIntent().getIntExtra("type", 1);
        String productId = getIntent().getStringExtra("product_id");
        ((TextView) findViewById(R.id.user_top_view_title))
                .setText(type == 1 ? R.string.related_products : R.string.related_collocation);
        findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.recommend_goods_list);
        if (type == 1) {
            mRecommendModel = new ProductRecommendModel(this);
            // Passes the product and shop ids from the intent to the recommend request.
            mRecommendModel.recommend(this, productId, getIntent().getStringExtra("shop_id"), false);
        } else {
            mAccessoryModel = new ProductAccessoryModel(this);
            mAccessoryModel.accessoryList(this, productId);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exactly one model is created, so the non-null one decides which product list the adapter
        // shows; each reply replaces the adapter.
        mListView.setAdapter(new RecommendAdapter(this,
                mRecommendModel != null ? mRecommendModel.products : mAccessoryModel.products));
    }
}
