/*
 * Keeps its own list of HOT_PRODUCT items, filled by addAll and emptied by clear, and shows each
 * item as an image, an optional tag, a name, a brief and an optional price. Both methods call
 * notifyDataSetChanged only when the list really changes. A null or empty batch, or clearing an
 * empty list, triggers no redraw. Each row is inflated once into a ViewHolder that stores itself
 * as the row tag, and getView reads it back from convertView. A tap hands the item's link to
 * DeepLinkingUtils.
 */
package module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import module.ImageLoaderUtils;

import brarilia.protocol.HOT_PRODUCT;

import uikit.component.BaseViewHolder;

public class ProductHotHomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned here and final; only addAll and clear change its contents.
     */
    private final List<HOT_PRODUCT> mProducts;
    private LayoutInflater mInflater;

    public ProductHotHomeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mProducts = new ArrayList<>();
    }

    public void addAll(List<HOT_PRODUCT> products) {
        // Null or empty input is ignored, and no refresh happens.
        if (products != null && !products.isEmpty()) {
            mProducts.addAll(products);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (!mProducts.isEmpty()) {
            mProducts.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public HOT_PRODUCT getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the layout params from the item XML
            // apply.
            holder = new ViewHolder(mInflater.inflate(R.layout.product_hot_home_item, parent, false));
            convertView = holder.itemView;
        } else {
            // The ViewHolder constructor set itself as the tag, so this cast holds for any row
            // this adapter created.
            holder = (ViewHolder) convertView.getTag();
        }

        final HOT_PRODUCT item = getItem(position);
        ImageLoaderUtils.getInstance().setImage(holder.mImage, item.goods_image);
        // Tag and price are hidden with GONE when empty and shown again otherwise, so a recycled
        // row never shows the previous item's value.
        if (TextUtils.isEmpty(item.tag)) {
            holder.mTag.setVisibility(View.GONE);
        } else {
            holder.mTag.setVisibility(View.VISIBLE);
            holder.mTag.setText(item.tag);

        }
        holder.mTitle.setText(item.goods_name);
        holder.mDesc.setText(item.goods_brief);
        if (TextUtils.isEmpty(item.price)) {
            holder.mPrice.setVisibility(View.GONE);
        } else {
            holder.mPrice.setVisibility(View.VISIBLE);
            // Puts a yuan sign before the raw string; a price of "12.50" shows as ￥12.50.
            holder.mPrice.setText(String.format(Locale.getDefault(), "￥%s", item.price));
        }
        // Set on every bind, so a recycled row links to this item and not to the one it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkingUtils.showDeepLinking(mContext, item.link);
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no adapter reference; itemView and findViewById come from
     * BaseViewHolder.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView mDesc;
        SimpleDraweeView mImage;
        TextView mPrice;
        TextView mTag;
        TextView mTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // Stored as the tag before the lookups, so getView can recover the holder from a
            // recycled view.
            itemView.setTag(this);

            mImage = (SimpleDraweeView) findViewById(R.id.product_hot_image);
            mTitle = (TextView) findViewById(R.id.product_home_title);
            mTag = (TextView) findViewById(R.id.product_hot_tag);
            mDesc = (TextView) findViewById(R.id.product_hot_desc);
            mPrice = (TextView) findViewById(R.id.product_hot_price);
        }
    }
}
