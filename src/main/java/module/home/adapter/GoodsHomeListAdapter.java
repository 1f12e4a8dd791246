/*
 * Shows a list of products, each row with image, name, price, rating, sales count, seller note and
 * promotion. Rows are recycled through a ViewHolder kept as the view's tag, and ThemeCenter text
 * sizes and colors are applied only when a row is first inflated. Each bind picks the large photo
 * or the thumbnail from the "isHD" preference and hides the content of products with no id. A tap
 * posts a Message on EventBus and opens GoodsDetailActivity with the product id. The list passed
 * in is held by reference in the public field list, so changes to it show after
 * notifyDataSetChanged.
 */
package module.home.adapter;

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

public class GoodsHomeListAdapter extends BaseAdapter {

	private Context mContext;
	public ArrayList<PRODUCT> list;
	private LayoutInflater inflater;
	/**
	 * Read on every bind for the "isHD" flag, which defaults to true when unset.
	 */
	public SharedPreferences shared;

	public GoodsHomeListAdapter(Context c, ArrayList<PRODUCT> locallist) {
		super();
		mContext = c;
		list = locallist;
		inflater = LayoutInflater.from(c);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {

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

		ViewHolder viewHolder = null;

		// The views of a new row are looked up once and stored in its tag; a recycled row takes
		// its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_list_item, null);
			viewHolder.mResidue = (TextView) convertView
					.findViewById(R.id.goods_item_image_residue);
			viewHolder.mImage = (SimpleDraweeView) convertView
					.findViewById(R.id.goods_item_image);
			viewHolder.mName = (TextView) convertView
					.findViewById(R.id.goods_item_name);
			viewHolder.mReview = (TextView) convertView
					.findViewById(R.id.goods_item_review);
			viewHolder.mPrice = (TextView) convertView
					.findViewById(R.id.goods_item_price);
			viewHolder.mSellernote = (TextView) convertView
					.findViewById(R.id.goods_item_sellernote);
			viewHolder.mMypromote = (TextView) convertView
					.findViewById(R.id.goods_item_mypromote);
			viewHolder.mPromotionlabel = (TextView) convertView
					.findViewById(R.id.goods_promotion_label);
			viewHolder.mPromotion = (TextView) convertView
					.findViewById(R.id.goods_promotion_content);
			viewHolder.mCommentCount = (TextView) convertView
					.findViewById(R.id.goods_item_comment_count);
			viewHolder.mLine = convertView
					.findViewById(R.id.goods_list_item_line);
			viewHolder.mListView = (LinearLayout) convertView
					.findViewById(R.id.list_view);
			viewHolder.mPromotionlayout = (LinearLayout) convertView
					.findViewById(R.id.promotion_layout);

			// set textview style
			viewHolder.mResidue.setTextSize(ThemeCenter.getInstance()
					.getH5Size());
			viewHolder.mResidue.setTextColor(ThemeCenter.getInstance()
					.getProminentColor());

			viewHolder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
			viewHolder.mName.setTextColor(ThemeCenter.getInstance()
					.getTextColor());

			viewHolder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
			viewHolder.mPrice.setTextColor(ThemeCenter.getInstance()
					.getProminentColor());

			viewHolder.mReview.setTextSize(ThemeCenter.getInstance().getH5Size());
			viewHolder.mReview.setTextColor(ThemeCenter.getInstance()
					.getTextGrayColor());

			viewHolder.mCommentCount.setTextSize(ThemeCenter.getInstance()
					.getH5Size());
			viewHolder.mCommentCount.setTextColor(ThemeCenter.getInstance()
					.getTextGrayColor());

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final PRODUCT product = list.get(position);

		// A product without an id hides the row content and clears the click listener of a
		// recycled row.
		if(product.id == null){
			viewHolder.mListView.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		}else{
			viewHolder.mListView.setVisibility(View.VISIBLE);

			// HD mode loads the large photo, otherwise the thumbnail
			if(shared.getBoolean("isHD", true)){
				// The default icon, scaled CENTER_INSIDE, is shown when there is no photo, when
				// the first photo is null, or when its large URL is empty.
				if(product.photos.size()>0 &&  product.photos.get(0) != null && product.photos.get(0).large.length() > 0){
					ImageLoaderUtils.getInstance().setImage(viewHolder.mImage, product.photos.get(0).large);
				}else{
					viewHolder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					viewHolder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}else{
				if(product.photos.size()>0 &&  product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0){
					ImageLoaderUtils.getInstance().setImage(viewHolder.mImage, product.photos.get(0).thumb);
				}else{
					viewHolder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					viewHolder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}

			// The residue label is hidden on every bind.
			viewHolder.mResidue.setVisibility(View.GONE);
			viewHolder.mName.setText(product.name);

			// 促销显示
			if (product.mypromote == 1) {
				viewHolder.mMypromote.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mMypromote.setVisibility(View.GONE);
			}

			// With current_price "" and price "99", getPrice gives "99", which Utils.formatBalance
			// formats and the currency string prefixes.
			viewHolder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) +Utils.formatBalance(getPrice(product)));

			if (product.sellernote != null && product.sellernote.length() > 0) {
				viewHolder.mSellernote.setText(product.sellernote);
				viewHolder.mSellernote.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mSellernote.setVisibility(View.GONE);
			}

			// Review text is the rate followed by a resource suffix; sales text is a resource
			// prefix followed by the count.
			viewHolder.mReview.setText(product.review_rate + mContext.getResources()
					.getString(R.string.account_review));
			viewHolder.mCommentCount.setText(mContext.getResources().getString(
					R.string.account_sales)
					+ product.sales_count);

			// The separator and the promotion row show only for a non-empty promotion label;
			// promotiontext fills the content beside it.
			if (product.promotion != null && product.promotion.length() > 0) {
				viewHolder.mLine.setVisibility(View.VISIBLE);
				viewHolder.mPromotionlayout.setVisibility(View.VISIBLE);
				viewHolder.mPromotionlabel.setText(product.promotion);
				viewHolder.mPromotion.setText(product.promotiontext);
			} else {
				viewHolder.mLine.setVisibility(View.GONE);
				viewHolder.mPromotionlayout.setVisibility(View.GONE);
			}

			// The listener is set again on every bind, so a recycled row opens the product it now
			// shows, captured as the final product.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// A Message with a numeric code and the "click/product" tag is posted before
					// navigation starts.
					Message msg = new Message();
					msg.what = 20003;
					msg.obj = "click/product";
					EventBus.getDefault().post(msg);
					
					Intent intent = new Intent(mContext,
							GoodsDetailActivity.class);
					intent.putExtra("product_id", product.id);
					mContext.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * @desc 获取价格
	 */
	public String getPrice(PRODUCT product) {

		// current_price wins when non-null and non-empty; otherwise price is returned as is, even
		// when it is null.
		String price = "";

		if (product.current_price != null && product.current_price.length() > 0) {
			price = product.current_price;
		} else {
			price = product.price;
		}
		return price;
	}

	/**
	 * Views of one row; the enclosing adapter can still reach these private fields because the
	 * class is nested.
	 */
	public static class ViewHolder {

		// product
		private TextView mResidue;
		private SimpleDraweeView mImage;
		private TextView mName;
		private TextView mPrice;
		private TextView mReview;
		private TextView mSellernote;
		private TextView mMypromote;
		private TextView mPromotionlabel;
		private TextView mPromotion;
		private TextView mCommentCount;
		private View mLine;
		private LinearLayout mListView;
		private LinearLayout mPromotionlayout;
	}
}
