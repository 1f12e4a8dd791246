/*
 * Shows product search results and returns the one the user taps to the hosting activity.
 * setDataSet replaces the list and addDataSset appends to it. getView binds each row through a
 * ViewHolder stored in the view's tag and picks the large or thumb photo by the isHD preference.
 * Tapping a product whose id is in the selected ids given at construction only shows a toast. Any
 * other tap packs the product into a COMMUNITY_DETAIL.Goods, returns it as the GOODS extra of a
 * RESULT_OK result and finishes the activity.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;
import module.home.activity.SimpleSearchActivity;

import brarilia.protocol.COMMUNITY_DETAIL;
import brarilia.protocol.PRODUCT;

import uikit.component.ToastUtil;

/**
 * 搜索并添加商品列表Adapter
 */
public class SearchResultAdapter extends BaseAdapter {

    private final List<PRODUCT> mProducts = new ArrayList<>();
    /**
     * Holds its own copy of the ids passed in, so later changes to the caller's list do not affect
     * the duplicate check; stays empty when null is passed.
     */
    private final List<String> mSelectedIds = new ArrayList<>();

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read on every getView, so a change to the image quality setting shows on the next bind.
     */
    private SharedPreferences shared;

    public SearchResultAdapter(Context context, ArrayList<String> selectedIds) {
        mContext = context;
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mInflater = LayoutInflater.from(context);
        if (selectedIds != null) {
            mSelectedIds.addAll(selectedIds);
        }
    }

    public void setDataSet(List<PRODUCT> products) {
        if (!mProducts.isEmpty()) {
            mProducts.clear();
        }
        // A null argument leaves the list empty, so passing null clears the results.
        if (products != null) {
            mProducts.addAll(products);
        }
        notifyDataSetChanged();
    }

    public void addDataSset(List<PRODUCT> products) {
        // Appends without clearing; products must not be null, since addAll rejects null.
        mProducts.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public PRODUCT getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.goods_list_item, parent, false);
            holder = new ViewHolder(view);
            // ViewHolder's constructor tags the view with itself, which the getTag call below
            // relies on for recycled views.
            convertView = holder.itemView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PRODUCT product = getItem(position);
        //获取更改设置后的清晰度
        if (shared.getBoolean("isHD",true)) {
            if (product.photos.size() > 0
                    && product.photos.get(0) != null
                    && product.photos.get(0).large.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).large);
            } else {
                // Used when there are no photos, the first photo is null or its URL is empty.
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            if (product.photos.size() > 0
                    && product.photos.get(0) != null
                    && product.photos.get(0).thumb.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).thumb);
            } else {
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        holder.mName.setText(product.name);
        // Shows current_price, or price when current_price is null or empty, behind the RMB_one
        // prefix and through Utils.formatBalance.
        holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one)
                + Utils.formatBalance(getPrice(product)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // product is the final local captured for this bind, so each listener checks and
                // returns the product its row was bound with.
                if (mSelectedIds.contains(product.id)) {
                    ToastUtil.toastShow(mContext, "您已选择这件商品");
                    return;
                }

                COMMUNITY_DETAIL.Goods goods = new COMMUNITY_DETAIL.Goods();
                goods.goods_id = product.id;
                goods.name = product.name;
                // Unlike the displayed price, this copies current_price with no fallback to price.
                goods.price = product.current_price;
                if (product.photos.size() > 0
                        && product.photos.get(0) != null
                        && product.photos.get(0).thumb.length() > 0) {
                    // Always the thumbnail, whatever the isHD setting; img stays unset when there
                    // is no usable first photo.
                    goods.img = product.photos.get(0).thumb;
                }

                // This assumes the adapter was built with a SimpleSearchActivity as context.
                SimpleSearchActivity activity = (SimpleSearchActivity) mContext;
                // The chosen goods goes back to the activity that started this search for a
                // result, under the GOODS key.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("GOODS", goods));
                activity.finish();
            }
        });
        return convertView;
    }

    private String getPrice(PRODUCT product) {
        String price;
        if (product.current_price != null && product.current_price.length() > 0) {
            price = product.current_price;
        } else {
            price = product.price;
        }
        return price;
    }

    public static class ViewHolder {

        private SimpleDraweeView mImage;
        private TextView mPrice;
        private TextView mName;

        View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            itemView.setTag(this);
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.goods_item_image);
            mName = (TextView) itemView.findViewById(R.id.goods_item_name);
            mPrice = (TextView) itemView.findViewById(R.id.goods_item_price);
            mName.setTextSize(ThemeCenter.getInstance().getH2Size());
            mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
            // The price_layout section of the item layout is hidden for every row in this list.
            itemView.findViewById(R.id.price_layout).setVisibility(View.GONE);
        }
    }

}
