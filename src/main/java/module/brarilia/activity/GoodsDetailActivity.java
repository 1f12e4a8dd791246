/*
 * Shows one product's detail. onCreate requests its info, and the reply binds it to the header
 * along with whether stock is zero. EventBus messages either open the product's reviews or update
 * the header's chosen properties. Registration happens in onCreate and is undone in onDestroy, and
 * pause and back go through the video player first.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.brarilia.view.ProductDetailHeaderView;

import brarilia.model.ProductInfoModel;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

/**
 * The goods detail of product_id (ProductDetailHeaderView). It hears the header's "all reviews"
 * (what 10054, obj the product id), which opens the reviews, and the properties screen's choice
 * (what 10055), which the header shows; each only for its own product, as details can stack. An
 * AppCompatActivity, as the product video's player needs.
 */
public class GoodsDetailActivity extends AppCompatActivity implements HttpApiResponse {

    private ProductDetailHeaderView mHeader;
    private ProductInfoModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.goods_detail);
        findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeader = (ProductDetailHeaderView) findViewById(R.id.product_detail_header);
        mModel = new ProductInfoModel(this);
        mModel.getProductInfo(this, getIntent().getStringExtra("product_id"));
        // Registration comes after mModel exists, since onEvent reads it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The second argument is true only when good_stock is exactly 0.
        mHeader.bindData(mModel.product, mModel.product.good_stock == 0);
    }

    public void onEvent(Object event) {
        // Assumes every event delivered here is a Message.
        Message msg = (Message) event;
        // Events that arrive before the product info has loaded are dropped.
        if (mModel.product == null) {
            return;
        }
        if (msg.what == 10054 && mModel.product.id.equals(msg.obj)) {
            startActivity(new Intent(this, CommentActivity.class).putExtra("product_id", (String) msg.obj));
        } else if (msg.what == 10055 && mModel.product.id.equals(msg.getData().getString("product_id"))) {
            // arg1 is passed through unchanged alongside the chosen properties list.
            mHeader.setProperties((List<PRODUCT_SELECT_ATTACHMENT>) msg.obj, msg.arg1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the video player handle its playback when the screen leaves the foreground.
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
