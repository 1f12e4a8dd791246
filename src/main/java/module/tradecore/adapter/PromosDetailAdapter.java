/*
 * Lists an order's promotions as deductions. Each row shows a title chosen from the promo code and
 * the amount, with a minus sign and the currency mark in front. Unlike PromosAdapter, it maps six
 * codes to titles and never hides a row or checks for a zero amount. Holders are built and given
 * the light theme colour once per inflated row, then reused through the view tag.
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

public class PromosDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<ORDER_PROMO> list;


    public PromosDetailAdapter(Context context, ArrayList<ORDER_PROMO> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Both texts get the light theme colour only here, when the row is first inflated.
            convertView = inflater.inflate(R.layout.promos_detail_item, null);
            holder.mLayout = convertView.findViewById(R.id.promos_detail_layout);
            holder.mName = (TextView) convertView.findViewById(R.id.promos_detail_title);
            holder.mPrice = (TextView) convertView.findViewById(R.id.promos_detail_price);
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row is forced visible, and nothing in this adapter hides one, so each promo always
        // takes a row.
        holder.mLayout.setVisibility(View.VISIBLE);
		// promo must be non-null, since every branch below calls equals on it.
		ORDER_PROMO entity = list.get(position);
		// Only these six promo codes have a title. Any other code gets an empty one, so a reused
		// row does not keep the title it last showed.
		if(entity.promo.equals("cashgift")) { //店铺红包
			holder.mName.setText(mContext.getResources().getString(R.string.order_shop_bonus));
        } else if(entity.promo.equals("score")) { //积分抵现
			holder.mName.setText(mContext.getResources().getString(R.string.order_score_cash));
        } else if(entity.promo.equals("preferential")) { //优惠金额
            holder.mName.setText(mContext.getResources().getString(R.string.order_discount_money));
        } else if (entity.promo.equals("goods_reduction")) { //商品满减
            holder.mName.setText(mContext.getResources().getString(R.string.order_goods_reduction));
        } else if (entity.promo.equals("order_reduction")) { //订单满减
            holder.mName.setText(mContext.getResources().getString(R.string.order_reduction));
        } else if (entity.promo.equals("coupon_reduction")) { //优惠券满减
            holder.mName.setText(mContext.getResources().getString(R.string.order_coupon_reduction));
		} else {
			holder.mName.setText("");
		}
        // The minus sign is added whatever the amount, so a zero promo still reads as a deduction.
        // The amount text comes from Utils.formatBalance.
        holder.mPrice.setText("-" + mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(entity.price));
		return convertView;
    }



	public static class ViewHolder {
		private View mLayout;
        private TextView mName;
        private TextView mPrice;
    }
}
