/*
 * Shows products one per row, each with a photo, name, price, review rate, sales, a low-stock
 * label, an optional promote marker, a seller note and a promotion line. getView inflates and
 * themes a row only when no recycled view is supplied, and keeps the child views in a ViewHolder
 * on the row's tag before binding the product at that position. The "isHD" preference chooses
 * between large and thumbnail photo URLs on each bind. Tapping a row posts a click event and
 * starts GoodsDetailActivity with the product's id, and getPrice picks the price to show.
 */
package module.tradecore.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

public class GoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Assigned by reference, not copied, so the caller and this adapter share one list object.
     */
    public ArrayList<PRODUCT> list;
    public SharedPreferences shared;

    public GoodsListAdapter(Context context, ArrayList<PRODUCT> data) {
        mContext = context;
        list = data;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One row per product, with no pairing, so an empty list gives no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, lookup and theming run only for a freshly inflated row. A recycled row keeps
        // them and receives only new data.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_list_item, null);
            holder.mResidue = (TextView) convertView.findViewById(R.id.goods_item_image_residue);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.goods_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.goods_item_name);
            holder.mReview = (TextView) convertView.findViewById(R.id.goods_item_review);
            holder.mPrice = (TextView) convertView.findViewById(R.id.goods_item_price);
            holder.mSellernote = (TextView) convertView.findViewById(R.id.goods_item_sellernote);
            holder.mMypromote = (TextView) convertView.findViewById(R.id.goods_item_mypromote);
            holder.mPromotionlabel = (TextView) convertView.findViewById(R.id.goods_promotion_label);
            holder.mPromotion = (TextView) convertView.findViewById(R.id.goods_promotion_content);
            holder.mCommentCount = (TextView) convertView.findViewById(R.id.goods_item_comment_count);

            holder.mLine = convertView.findViewById(R.id.goods_list_item_line);
            holder.mListView = (LinearLayout) convertView.findViewById(R.id.list_view);
            holder.mPromotionlayout = (LinearLayout) convertView.findViewById(R.id.promotion_layout);

            // Sizes and colours come from ThemeCenter. The residue label's prominent colour set
            // here is replaced with the light text colour whenever a stock branch below shows the
            // label.
            holder.mResidue.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());

            holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());

            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());

            holder.mReview.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mCommentCount.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mCommentCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PRODUCT product = list.get(position);
        // A product without an id collapses its content to GONE, leaving an empty row that opens
        // nothing.
        if (product.id == null) {
            holder.mListView.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else {
            holder.mListView.setVisibility(View.VISIBLE);

            // The preference defaults to true, so the large URL is used unless false has been
            // stored. With no photos, a null first photo or an empty URL, the theme's default icon
            // is shown centred and not enlarged.
            if (shared.getBoolean("isHD", true)) {

                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {

                    ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).large);

                } else {

                    holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                }
            } else {

                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {

                    ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).thumb);

                } else {

                    holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                }
            }

            // Stock below 11 shows the label. A count of 0 gives the no_product_one text, and a
            // count of 7 gives only_left + "7" + a_unit. A count of 11 or more hides the label.
            if (product.good_stock < 11) {

                holder.mResidue.setVisibility(View.VISIBLE);

                if (product.good_stock == 0) {

                    holder.mResidue.setText(R.string.no_product_one);
                    holder.mResidue.setTextColor(ThemeCenter.getInstance().getTextLightColor());

                } else {

                    holder.mResidue.setText(mContext.getResources().getString(R.string.only_left) + product.good_stock + mContext.getString(R.string.a_unit));
                    holder.mResidue.setTextColor(ThemeCenter.getInstance().getTextLightColor());

                }
            } else {

                holder.mResidue.setVisibility(View.GONE);

            }

            holder.mName.setText(product.name);

            // Only a value of exactly 1 shows the promote marker, and any other value hides it.
            if (product.mypromote == 1) {

                holder.mMypromote.setVisibility(View.VISIBLE);

            } else {

                holder.mMypromote.setVisibility(View.GONE);

            }

            holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));

            // Each optional section sets its visibility both ways, because a recycled row may
            // still show what the previous product had.
            if (product.sellernote != null && product.sellernote.length() > 0) {

                holder.mSellernote.setText(product.sellernote);
                holder.mSellernote.setVisibility(View.VISIBLE);

            } else {

                holder.mSellernote.setVisibility(View.GONE);

            }

            holder.mReview.setText(product.review_rate + mContext.getResources().getString(R.string.account_review));
            holder.mCommentCount.setText(mContext.getResources().getString(R.string.account_sales) + product.sales_count);

            // A non-empty promotion shows the divider line and the promotion block together, with
            // promotion as the label and promotiontext as the body. Otherwise both are GONE.
            if (product.promotion != null && product.promotion.length() > 0) {

                holder.mLine.setVisibility(View.VISIBLE);
                holder.mPromotionlayout.setVisibility(View.VISIBLE);
                holder.mPromotionlabel.setText(product.promotion);
                holder.mPromotion.setText(product.promotiontext);

            } else {

                holder.mLine.setVisibility(View.GONE);
                holder.mPromotionlayout.setVisibility(View.GONE);

            }

            // The listener is replaced on each bind, so the row opens the product it now shows. A
            // click posts a Message with what 20003 and obj "click/product" on the default
            // EventBus, then starts GoodsDetailActivity directly with the id under "product_id".
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Message msg = new Message();
                    msg.what = 20003;
                    msg.obj = "click/product";
                    EventBus.getDefault().post(msg);
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.id);
                    mContext.startActivity(intent);

                }
            });

        }

        return convertView;
    }

    /**
     * Views are found once per inflated row. mListView wraps the row content that a product with a
     * null id hides.
     */
    public static class ViewHolder {

        private SimpleDraweeView mImage;
        private LinearLayout mListView, mPromotionlayout;
        private TextView mSellernote, mReview, mPrice, mName, mCommentCount, mMypromote, mPromotionlabel, mPromotion, mResidue;
        private View mLine;

    }

    /**
     * Returns current_price when it is non-null and non-empty and otherwise price: current_price
     * "" with price "99" gives "99".
     */
    public String getPrice(PRODUCT product) {

        return (product.current_price != null && product.current_price.length() > 0) ? product.current_price : product.price;

    }

}
