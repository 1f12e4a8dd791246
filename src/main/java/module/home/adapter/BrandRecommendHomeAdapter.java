/*
 * Shows up to eight brand logos in a home page grid, each opening the goods list for that brand.
 * Logos come from the large or thumbnail url according to the stored isHD preference. A missing
 * url, or a brand without an id, falls back to the theme's default picture. Rows are recycled
 * through a ViewHolder kept in the view tag.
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

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;

public class BrandRecommendHomeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public and used as given; rows read brands by position straight from this list.
     */
    public ArrayList<BRAND> mBrands;
    private SharedPreferences shared;

    public BrandRecommendHomeAdapter(Context context, ArrayList<BRAND> brands) {
        mContext = context;
        mBrands = brands;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Caps the grid at eight: 12 brands give 8 cells, 5 brands give 5.
        return mBrands.size() <= 8 ? mBrands.size() : 8;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no per-row data; getView reads mBrands directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.brand_recommend_home_item, null);

            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.brand_recommend_home_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BRAND brand = mBrands.get(position);

        // A brand without an id is shown as a placeholder with the theme default picture, and the
        // click listener of a recycled row is cleared.
        if (brand.id == null) {
            convertView.setOnClickListener(null);
            // 检查是否有设置默认图
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // isHD defaults to true, so large logos are shown until the preference is stored as
            // false.
            if (shared.getBoolean("isHD", true)) {
                // 检查是否有设置默认图
                if (brand.logo != null && brand.logo.large != null && brand.logo.large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.large);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                // 检查是否有设置默认图
                if (brand.logo != null && brand.logo.thumb != null && brand.logo.thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.thumb);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            // Opens the goods list filtered by this brand with the default sort key; mContext must
            // be an Activity for the transition cast.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, GoodsListActivity.class);
                    i.putExtra("brand_id", brand.id);
                    i.putExtra("shop_new", ENUM_SORT_KEY.DEFAULT.value());
                    mContext.startActivity(i);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the logo view so a recycled row skips findViewById.
     */
    public class ViewHolder {
        SimpleDraweeView image;
    }
}
