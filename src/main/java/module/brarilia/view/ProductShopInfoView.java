/*
 * A LinearLayout that shows a shop's logo, name, description and goods count. It finds its
 * children in onFinishInflate, so it has to be inflated from XML before bindData is called.
 * bindData hides the view for a null shop; otherwise it fills the children and sets a click that
 * starts GoodsListActivity with the shop's id and name.
 */
package module.brarilia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.SHOP;

/**
 * The shop that sells the product, in the goods detail (B2B2C); a tap lists the shop's goods.
 */
public class ProductShopInfoView extends LinearLayout {

    private SimpleDraweeView mLogo;
    private TextView mName;
    private TextView mDesc;
    private TextView mGoods;

    public ProductShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation has finished, which is why the lookups happen here
        // and not in the constructor.
        super.onFinishInflate();
        mLogo = (SimpleDraweeView) findViewById(R.id.product_shop_info_logo);
        mName = (TextView) findViewById(R.id.product_shop_info_name);
        mDesc = (TextView) findViewById(R.id.product_shop_info_desc);
        mGoods = (TextView) findViewById(R.id.product_shop_info_goods);
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mDesc.setTextSize(ThemeCenter.getInstance().getH5Size());
        mDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mGoods.setTextSize(ThemeCenter.getInstance().getH5Size());
        // The goods count uses the primary color, while ShopsAdapter shows the same count in gray.
        mGoods.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    /**
     * A null shop hides the view.
     */
    public void bindData(final SHOP shop) {
        if (shop == null) {
            setVisibility(GONE);
            return;
        }
        // Set back to VISIBLE so a view hidden by an earlier null shop shows again.
        setVisibility(VISIBLE);
        ImageLoaderUtils.getInstance().setImage(mLogo, shop.logo.thumb);
        mName.setText(shop.name);
        mDesc.setText(shop.desc);
        // goods_count is the format argument of shop_goods_count.
        mGoods.setText(getResources().getString(R.string.shop_goods_count, shop.goods_count));
        // Each bind replaces the listener, so a tap opens the shop bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), GoodsListActivity.class)
                        .putExtra("shop_id", shop.id).putExtra("title", shop.name));
            }
        });
    }
}
