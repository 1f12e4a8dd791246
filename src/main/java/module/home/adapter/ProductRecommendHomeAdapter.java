/*
 * Shows up to nine PRODUCT tiles from a caller-owned list, each with a picture, a name and a
 * price. A product with a null id shows only a placeholder picture and has no tap action. Any
 * other product shows its first photo, large when isHD is true (the default) and thumb otherwise,
 * and opens GoodsDetailActivity with its id when tapped. Rows are inflated once and reused through
 * a ViewHolder tag, with theme sizes and colors applied at inflation. getPrice picks the price
 * string, which Utils.formatBalance formats after a currency prefix from resources.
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

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

public class ProductRecommendHomeAdapter extends BaseAdapter {
    public ArrayList<PRODUCT> mProducts;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * User-data preferences, read on each bind for the isHD flag.
     */
    private SharedPreferences shared;

    public ProductRecommendHomeAdapter(Context context, ArrayList<PRODUCT> products) {
        mContext = context;
        mProducts = products;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Activity.MODE_PRIVATE);
    }

    public int getCount() {
        // Caps the count at nine: 12 products show 9 and 5 show 5. Later entries are never drawn.
        return mProducts.size() < 9 ? mProducts.size() : 9;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so lookups through the adapter yield no
        // product.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_recommend_home_item, null);
            holder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_default_image);
            holder.item_layout = convertView.findViewById(R.id.product_recommend_home_item);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.product_recommend_home_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);

            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PRODUCT product = mProducts.get(position);
        // Placeholder case: the listener is cleared so a recycled tile does not still open the
        // previous product.
        if (product.id == null) {
            convertView.setOnClickListener(null);
            holder.item_layout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            holder.item_layout.setVisibility(View.VISIBLE);
            holder.defaultImage.setVisibility(View.GONE);
            // product.photos must be non-null. When its first entry is non-null, the chosen URL
            // field must also be non-null, because length() is called on it. An empty list or a
            // null first entry falls back to the default icon.
            if (shared.getBoolean("isHD", true)) {
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).large);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).thumb);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            holder.title.setText(product.name);
            // The price text is the RMB_one string followed by the formatted result of getPrice.
            holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
            // Replaced on every bind, so a tap always sends the id of the product now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.id);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                }
            });
        }
        return convertView;
    }

    //优先使用 current_price,为空时使用 price;
    public String getPrice(PRODUCT product) {
        String price;
        // For a current_price of "" and a price of "99", the result is "99"; a null current_price
        // also falls through.
        if (product.current_price != null && product.current_price.length() > 0) {
            price = product.current_price;
        } else {
            // price is returned as it is, even when it is null or empty.
            price = product.price;
        }
        return price;
    }

    /**
     * Holds the five child views found at inflation and is kept in the row's tag.
     */
    public class ViewHolder {
        public View item_layout;
        public SimpleDraweeView defaultImage;
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
    }

}
