/*
 * Shows recommended products as cards with a picture, name, price, sales count, review rate and a
 * low-stock note. Tapping a card posts a click message on the default EventBus and then opens the
 * goods detail through TradeCore. The picture size depends on the "isHD" flag in the shared
 * preferences, which is read on every bind, so a changed setting shows as rows are redrawn. A
 * product with no id keeps its row in the count, but that row is set GONE.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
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
import module.tradecore.TradeCore;

import brarilia.protocol.PRODUCT;

public class RecommendAdapter extends BaseAdapter {
	private Context mContext;
	private SharedPreferences shared;
	public ArrayList<PRODUCT> mDatas;

	public RecommendAdapter(Context context, ArrayList<PRODUCT> data){
		mContext = context;
		mDatas = data;
		// The same USER_DATA store that holds "isHD".
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null) {
			// The view is inflated against parent with attach set to false, so the layout's params
			// apply but ListView still adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_recommend_item, parent, false);
			holder = new ViewHolder();
			holder.mItem = (LinearLayout)convertView.findViewById(R.id.home_recommend_item);
			holder.mImageView = (SimpleDraweeView)convertView.findViewById(R.id.home_recommend_img);
			holder.mTextView_des = (TextView) convertView.findViewById(R.id.home_recommend_des);
			holder.mTextView_price = (TextView) convertView.findViewById(R.id.home_recommend_price);
			holder.mTextView_payment_num = (TextView) convertView.findViewById(R.id.home_recommend_payment_num);
			holder.mTextView_favorable_rate = (TextView) convertView.findViewById(R.id.home_recommend_favorable_rate);
			holder.mResude = (TextView)convertView.findViewById(R.id.home_recommend_bottom_residue);
			holder.mTextView_des.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTextView_des.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mTextView_price.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTextView_price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.mTextView_payment_num.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mTextView_payment_num.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mTextView_favorable_rate.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mTextView_favorable_rate.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mResude.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mResude.setTextColor(ThemeCenter.getInstance().getProminentColor());
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final PRODUCT product = mDatas.get(position);
		// A row hidden here can be recycled for a valid product, and the else branch then makes it
		// visible again.
		if (product.id == null) {//如果为空,则不显示;
			convertView.setVisibility(View.GONE);
		}else {
			convertView.setVisibility(View.VISIBLE);
			//图片加载
			if (shared.getBoolean("isHD", true)) {
				// photos must be non-null. With no photos, a null first photo or an empty URL, the
				// theme's default icon is shown centred inside the view.
				if (product.photos.size() > 0 && product.photos.get(0) != null && !TextUtils.isEmpty(product.photos.get(0).large)) {
					ImageLoaderUtils.getInstance().setImage(holder.mImageView, product.photos.get(0).large);
				} else {
					holder.mImageView.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (product.photos.size() > 0 && product.photos.get(0) != null && !TextUtils.isEmpty(product.photos.get(0).thumb)) {
					ImageLoaderUtils.getInstance().setImage(holder.mImageView, product.photos.get(0).thumb);
				} else {
					holder.mImageView.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}

			// The price shown is current_price when it has text, else price (see getPrice),
			// prefixed with the currency mark.
			holder.mTextView_price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
			holder.mTextView_des.setText("" + product.name);
			holder.mTextView_payment_num.setText(mContext.getResources().getString(R.string.account_sales) + product.sales_count);
			holder.mTextView_favorable_rate.setText(product.review_rate + mContext.getResources().getString(R.string.good_evaluate));
			// A stock of 11 or more hides the note. A stock of 0 shows the sold-out text. Any
			// other stock below 11, for example 3, shows the only_left text, then "3", then the
			// a_unit text.
			if (product.good_stock < 11) {
				holder.mResude.setVisibility(View.VISIBLE);
				if (product.good_stock == 0){
					holder.mResude.setText(R.string.no_product_one);
					holder.mResude.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				}else{
					holder.mResude.setText(mContext.getResources().getString(R.string.only_left) + product.good_stock + mContext.getResources().getString(R.string.a_unit));
					holder.mResude.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				}
			}else {
				holder.mResude.setVisibility(View.GONE);
			}

			// A new listener is set on each bind, so a recycled row opens the product it now
			// shows, which is held in the final local product.
			convertView.setOnClickListener(new View.OnClickListener() {
												   @Override
												   public void onClick(View v) {
													   //点击量
													   Message leancMsg = new Message();
													   // The click is reported before navigating, as a
													   // Message with what 20006 and the string
													   // "click/product" as obj.
													   leancMsg.what = 20006;
													   leancMsg.obj = "click/product";
													   EventBus.getDefault().post(leancMsg);

													   TradeCore.getInstance().toGoodsDetail(mContext, product.id);
												   }
											   }
			);

		}

		return convertView;
	}

	/**
	 * Prefers a non-empty current_price over price, so current_price "" with price "99" gives
	 * "99". If both are unset, the result is price as it stands, which may be null.
	 */
	public String getPrice(PRODUCT product) {
		String price;
		if (product.current_price != null && product.current_price.length() > 0) {
			price = product.current_price;//先算价格_活动.
		} else {
			price = product.price;
		}
		return price;
	}

	private class ViewHolder {
		private LinearLayout mItem;
		private SimpleDraweeView mImageView;
		private TextView mTextView_des;
		private TextView mTextView_price;
		private TextView mTextView_payment_num;
		private TextView mTextView_favorable_rate;
		private TextView mResude;
	}

}
