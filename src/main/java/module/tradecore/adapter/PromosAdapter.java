/*
 * Lists an order's promotions, one row each with a title and an amount. A new row builds its
 * holder once and styles it from the theme. Every bind picks the title from the promo code and
 * shows either the formatted amount with its currency marks, or the "nothing" string with those
 * marks hidden when the amount is below 0.001. A zero amount hides the whole row only for codes
 * other than "cashgift" and "score".
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.ORDER_PROMO;

public class PromosAdapter extends BaseAdapter {
    private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<ORDER_PROMO> list;


    public PromosAdapter(Context context, ArrayList<ORDER_PROMO> list) {
    	this.mContext = context;
    	this.list=list;
        this.inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Views are looked up and styled only when a row is first inflated. Recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.promos_item, null);
            holder.mLayout = convertView.findViewById(R.id.promos_layout);
            holder.mName = (TextView) convertView.findViewById(R.id.promos_name);
            holder.mMark = (TextView) convertView.findViewById(R.id.promos_mark);
            holder.mRmb = (TextView) convertView.findViewById(R.id.promos_rmb);
            holder.mPrice = (TextView) convertView.findViewById(R.id.promos_price);
            holder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset first because a recycled row may have been hidden by the GONE branch below.
        holder.mLayout.setVisibility(View.VISIBLE);
		ORDER_PROMO entity = list.get(position);
    	// Amounts below 0.001 count as zero, so "0.0005" shows the "nothing" text. The price must
    	// parse as a number, or parseDouble throws.
    	if(Double.parseDouble(""+entity.price) < 0.001) {
    		holder.mMark.setVisibility(View.GONE);
    		holder.mRmb.setVisibility(View.GONE);
			holder.mPrice.setText(mContext.getResources().getString(R.string.nothing));
    	} else {
    		holder.mMark.setVisibility(View.VISIBLE);
    		holder.mRmb.setVisibility(View.VISIBLE);
			holder.mPrice.setText(Utils.formatBalance(entity.price));
    	}
		// promo must be non-null, since equals is called on it.
		if(entity.promo.equals("cashgift")) { //店铺红包
			holder.mName.setText(mContext.getResources().getString(R.string.order_shop_bonus));
		} else if(entity.promo.equals("score")) { //积分抵现
			holder.mName.setText(mContext.getResources().getString(R.string.order_score_cash));
        } else  { //优惠金额
        	holder.mName.setText(mContext.getResources().getString(R.string.order_discount_money));
			// Only the generic discount row disappears at zero. A zero shop bonus or score row
			// stays visible and shows "nothing".
			if(Double.parseDouble(entity.price) < 0.001) {
				holder.mLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
    }



	public static class ViewHolder {
		private View mLayout;
        private TextView mName;
		private TextView mMark;
        private TextView mPrice;
        private TextView mRmb;
    }
}
