/*
 * Shows up to six CATEGORY tiles from a caller-owned list, each with a photo and a title sized by
 * its length. A category with a null id is drawn as a placeholder picture with no tap action. Any
 * other category shows its photo or the theme default icon and opens GoodsListActivity with its id
 * when tapped. Rows reuse convertView through a ViewHolder tag, with theme styling applied only at
 * inflation. The context must be an Activity, because the click handler casts it for the
 * transition.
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

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.CATEGORY;

public class ProductCategoryHomeAdapter extends BaseAdapter {
    public ArrayList<CATEGORY> mCategories;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * User-data preferences, read on every bind for the isHD flag, which defaults to true.
     */
    private SharedPreferences shared;

    public ProductCategoryHomeAdapter(Context context, ArrayList<CATEGORY> categories) {
        mContext = context;
        mCategories = categories;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Activity.MODE_PRIVATE);
    }

    public int getCount() {
        // Caps the count at six: a list of 10 gives 6 and a list of 4 gives 4. getView reads by
        // position, so the cap only hides later entries.
        return mCategories.size() < 6 ? mCategories.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers cannot reach a category or a
        // distinct id through these.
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
            convertView = inflater.inflate(R.layout.product_category_home_item, null);
            holder.item_layout = convertView.findViewById(R.id.product_category_home_item);
            holder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_category_home_item_default_image);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_category_home_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.product_category_home_item_title);

            holder.title.setTextSize(ThemeCenter.getInstance().getH1Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getWhiteColor());
            // The placeholder picture and its scale type are set once at inflation and are not
            // changed per row.
            holder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CATEGORY category = mCategories.get(position);
        // A null id hides the real layout and shows the default picture. The click listener of a
        // recycled cell is cleared in this branch.
        if (category.id == null) {
            holder.item_layout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
        } else {
            holder.item_layout.setVisibility(View.VISIBLE);
            holder.defaultImage.setVisibility(View.GONE);
            // Whether isHD is true or false, a non-empty photo URL is loaded; otherwise the theme
            // default icon is shown with CENTER_INSIDE.
            if (shared.getBoolean("isHD", true)) {
                if (category.photo != null && category.photo.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, category.photo);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                if (category.photo != null && category.photo.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, category.photo);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
            // category.name must be non-null here. Names longer than 9 chars are cut to the first
            // 8 and use H5 size. For example, 12 chars show 8. Names of 6 to 9 chars stay whole at
            // H5 size, and shorter ones at H1.
            String categoryName=category.name;

            //控制文字大小
            if (category.name.length() > 9) {
                holder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
                categoryName = category.name.substring(0, 8);
            } else if (category.name.length() > 5) {
                holder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
            } else {
                holder.title.setTextSize(ThemeCenter.getInstance().getH1Size());
            }

            // The text comes from categoryName, which is already cut when the name is long, while
            // the size was chosen just above.
            holder.title.setText(categoryName);

            // A new listener on each bind replaces the recycled cell's listener, so a tap opens
            // the list for this row's category id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    intent.putExtra("CATEGORY_ID", category.id);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the four child views found at inflation and is kept in the row's tag.
     */
    public class ViewHolder {
        View item_layout;
        SimpleDraweeView defaultImage;
        SimpleDraweeView image;
        TextView title;

    }

}
