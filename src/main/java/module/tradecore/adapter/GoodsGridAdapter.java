/*
 * Lays out a product list as a two-column grid in a list adapter, packing products 2p and 2p+1
 * into row p. The constructor reads the display width once to size every product image. getView
 * inflates and themes a row only when no recycled view is given, and keeps the row's child views
 * in a ViewHolder stored as its tag. Each bind reads the "isHD" preference to choose large or
 * thumbnail photo URLs, fills in name, price, review rate, sales and a low-stock label, and wires
 * a click that posts an event and opens the product's detail screen. getPrice supplies the price
 * shown in both cells.
 */
package module.tradecore.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.TradeCore;

import brarilia.protocol.PRODUCT;

public class GoodsGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Assigned by reference, not copied, so the caller's list and the list this adapter reads on
     * every getCount and getView are the same object.
     */
    public ArrayList<PRODUCT> list;
    /**
     * Height in pixels for both product images. It is computed once in the constructor, so a
     * display change after construction does not update it.
     */
    private int mWidth;
    /**
     * Opened on the USER_DATA preferences file and read for "isHD" on every bind.
     */
    public SharedPreferences shared;

    public GoodsGridAdapter(Context context, ArrayList<PRODUCT> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Starts from the full display width in pixels. The next line subtracts the value
        // Utils.dip2px returns for 40 and halves the rest for one column. For a 1080-pixel display
        // where that call returns 120, mWidth is (1080 - 120) / 2 = 480.
        mWidth = wm.getDefaultDisplay().getWidth();
        mWidth = (mWidth - Utils.dip2px(mContext, 40)) / 2;
    }

    // two products per row
    @Override
    public int getCount() {
        // Rounds up so an odd trailing product still gets its own row: 5 products give 5 / 2 + 1 =
        // 3 rows, 4 products give 2, and an empty list gives 0.
        if (list.size() % 2 > 0)
            return list.size() / 2 + 1;
        else
            return list.size() / 2;
    }

    @Override
    public Object getItem(int position) {
        // a row's item is its left product
        return list.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index and does not identify either product in the row.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, view lookup and theming happen only for a fresh row. A recycled row keeps its
        // sizes and theme colours and only receives new data below.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.goods_grid_item, null);
            holder.mGoodLeft = (RelativeLayout) convertView.findViewById(R.id.good_left);
            holder.mGoodsRight = (RelativeLayout) convertView.findViewById(R.id.good_right);
            holder.mGoodsImageLeft = (SimpleDraweeView) convertView.findViewById(R.id.goods_item_image_left);
            holder.mGoodsImageRight = (SimpleDraweeView) convertView.findViewById(R.id.goods_item_image_right);
            holder.mGoodsNameLeft = (TextView) convertView.findViewById(R.id.goods_item_name_left);
            holder.mGoodsNameRight = (TextView) convertView.findViewById(R.id.goods_item_name_right);
            holder.mGoodsPriceLeft = (TextView) convertView.findViewById(R.id.goods_item_price_left);
            holder.mGoodsPriceRight = (TextView) convertView.findViewById(R.id.goods_item_price_right);
            holder.mGoodsSaleLeft = (TextView) convertView.findViewById(R.id.goods_item_sales_left);
            holder.mGoodsSaleRight = (TextView) convertView.findViewById(R.id.goods_item_sales_right);
            holder.mReviewLeft = (TextView) convertView.findViewById(R.id.goods_item_review_left);
            holder.mReviewRight = (TextView) convertView.findViewById(R.id.goods_item_review_right);
            holder.mResudeLeft = (TextView) convertView.findViewById(R.id.goods_item_image_left_residue);
            holder.mResudeRight = (TextView) convertView.findViewById(R.id.goods_item_image_right_residue);

            // Both images share one LayoutParams object taken from the left image, with only its
            // height changed to mWidth, so each picture is as tall as a computed column is wide.
            ViewGroup.LayoutParams params = holder.mGoodsImageLeft.getLayoutParams();
            params.height = mWidth;

            holder.mGoodsImageLeft.setLayoutParams(params);
            holder.mGoodsImageRight.setLayoutParams(params);

            // Fonts and colours come from the ThemeCenter singleton: names use H5 in the light
            // text colour, prices use H4 in the prominent colour, and sales and reviews use H6 in
            // gray. The residue labels get the prominent colour here, but the stock branches below
            // set their colour again on every bind where the label shows.
            holder.mGoodsNameLeft.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mGoodsNameLeft.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            holder.mGoodsNameRight.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mGoodsNameRight.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            holder.mGoodsPriceLeft.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mGoodsPriceLeft.setTextColor(ThemeCenter.getInstance().getProminentColor());

            holder.mGoodsPriceRight.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mGoodsPriceRight.setTextColor(ThemeCenter.getInstance().getProminentColor());

            holder.mGoodsSaleLeft.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mGoodsSaleLeft.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mGoodsSaleRight.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mGoodsSaleRight.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mReviewLeft.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mReviewLeft.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mReviewRight.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mReviewRight.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mResudeLeft.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mResudeLeft.setTextColor(ThemeCenter.getInstance().getProminentColor());

            holder.mResudeRight.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mResudeRight.setTextColor(ThemeCenter.getInstance().getProminentColor());

            // The tag carries the holder to later getView calls that receive this view as
            // convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row p's left product is index 2p. Because getCount rounds up, this holds for every row
        // it reports; for example, with 5 products the last row is 2 and index 4 exists.
        if (position * 2 < list.size()) {
            final PRODUCT product_left = list.get(position * 2);
            // The preference defaults to true, so the large photo is used unless false has been
            // stored. Either branch falls back to the theme's default icon, drawn centred and not
            // enlarged, when there are no photos, the first photo is null or the chosen URL is
            // empty.
            if (shared.getBoolean("isHD", true)) {

                if (product_left.photos.size() > 0 && product_left.photos.get(0) != null && product_left.photos.get(0).large.length() > 0) {

                    ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageLeft, product_left.photos.get(0).large);

                } else {

                    holder.mGoodsImageLeft.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mGoodsImageLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                }
            } else {

                if (product_left.photos.size() > 0 && product_left.photos.get(0) != null && product_left.photos.get(0).thumb.length() > 0) {

                    ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageLeft, product_left.photos.get(0).thumb);

                } else {

                    holder.mGoodsImageLeft.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mGoodsImageLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                }
            }
            holder.mGoodsNameLeft.setText(product_left.name);
            // The price text is the RMB_one string followed by the formatted value from getPrice.
            holder.mGoodsPriceLeft.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product_left)));
            holder.mReviewLeft.setText(product_left.review_rate + mContext.getResources().getString(R.string.account_review));
            holder.mGoodsSaleLeft.setText(mContext.getResources().getString(R.string.account_sales) + product_left.sales_count);

            // The stock label appears for counts below 11. A count of 0 shows the no_product_one
            // text, and a count of 3 shows only_left + "3" + a_unit. A count of 11 or more hides
            // the label with GONE.
            if (product_left.good_stock < 11) {

                holder.mResudeLeft.setVisibility(View.VISIBLE);

                if (product_left.good_stock == 0) {

                    holder.mResudeLeft.setText(R.string.no_product_one);
                    holder.mResudeLeft.setTextColor(ThemeCenter.getInstance().getTextLightColor());

                } else {

                    holder.mResudeLeft.setText(mContext.getResources().getString(R.string.only_left) + product_left.good_stock + mContext.getResources().getString(R.string.a_unit));
                    holder.mResudeLeft.setTextColor(ThemeCenter.getInstance().getTextLightColor());

                }
            } else {

                holder.mResudeLeft.setVisibility(View.GONE);

            }

            // A new listener replaces the previous one on each bind, so a recycled row opens the
            // product it now shows. A click first posts a Message with what 20003 and obj
            // "click/product" on the default EventBus, then asks TradeCore to open the detail
            // screen for the product's id.
            holder.mGoodLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Message msg = new Message();
                    msg.what = 20003;
                    msg.obj = "click/product";
                    EventBus.getDefault().post(msg);
                    TradeCore.getInstance().toGoodsDetail(mContext, product_left.id);

                }
            });

        }
        // The right cell needs index 2p+1, so for an odd-sized list the last row has no right
        // product and a recycled row's right cell is hidden.
        if (position * 2 + 1 < list.size()) {

            final PRODUCT product_right = list.get(position * 2 + 1);

            // A right product with a null id hides the cell with INVISIBLE, which keeps its space
            // in the row, and skips binding and the click listener.
            if (product_right.id == null) {
                holder.mGoodsRight.setVisibility(View.INVISIBLE);
            } else {

                holder.mGoodsRight.setVisibility(View.VISIBLE);

                // The photo choice and its fallback are the same as for the left cell.
                if (shared.getBoolean("isHD", true)) {

                    if (product_right.photos.size() > 0 && product_right.photos.get(0) != null && product_right.photos.get(0).large.length() > 0) {

                        ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageRight, product_right.photos.get(0).large);

                    } else {

                        holder.mGoodsImageRight.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                        holder.mGoodsImageRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    }
                } else {

                    if (product_right.photos.size() > 0 && product_right.photos.get(0) != null && product_right.photos.get(0).thumb.length() > 0) {

                        ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageRight, product_right.photos.get(0).thumb);

                    } else {

                        holder.mGoodsImageRight.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                        holder.mGoodsImageRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    }
                }
                holder.mGoodsNameRight.setText(product_right.name);
                holder.mGoodsPriceRight.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product_right)));
                holder.mReviewRight.setText(product_right.review_rate + mContext.getResources().getString(R.string.account_review));
                holder.mGoodsSaleRight.setText(mContext.getResources().getString(R.string.account_sales) + product_right.sales_count);

                // As on the left, the label shows when stock is below 11. A non-zero count uses the
                // prominent colour.
                if (product_right.good_stock < 11) {

                    holder.mResudeRight.setVisibility(View.VISIBLE);

                    if (product_right.good_stock == 0) {

                        holder.mResudeRight.setText(R.string.no_product_one);
                        holder.mResudeRight.setTextColor(ThemeCenter.getInstance().getTextLightColor());

                    } else {

                        holder.mResudeRight.setText(mContext.getResources().getString(R.string.only_left) + product_right.good_stock + mContext.getResources().getString(R.string.a_unit));
                        holder.mResudeRight.setTextColor(ThemeCenter.getInstance().getProminentColor());

                    }
                } else {

                    holder.mResudeRight.setVisibility(View.GONE);

                }

                // Sends the same event and uses the same navigation as the left cell, for the
                // right product captured in this bind.
                holder.mGoodsRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Message msg = new Message();
                        msg.what = 20003;
                        msg.obj = "click/product";
                        EventBus.getDefault().post(msg);
                        TradeCore.getInstance().toGoodsDetail(mContext, product_right.id);

                    }
                });

            }

        } else {
            holder.mGoodsRight.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds both cells' views, looked up once at inflation. The left and right fields mirror each
     * other, so both halves of a row are filled without repeated findViewById calls.
     */
    public static class ViewHolder {
        private SimpleDraweeView mGoodsImageLeft;
        private TextView mGoodsNameLeft, mGoodsPriceLeft, mGoodsSaleLeft, mReviewLeft, mResudeLeft;

        private SimpleDraweeView mGoodsImageRight;
        private TextView mGoodsNameRight, mGoodsPriceRight, mGoodsSaleRight, mReviewRight, mResudeRight;
        private RelativeLayout mGoodLeft, mGoodsRight;
    }

    /**
     * Prefers current_price when it is non-null and non-empty and otherwise returns price. With
     * current_price "" and price "99", the result is "99".
     */
    public String getPrice(PRODUCT product) {

        return (product.current_price != null && product.current_price.length() > 0) ? product.current_price : product.price;

    }

}
