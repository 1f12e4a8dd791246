/*
 * Shows withdrawal records as list rows, each with the member's memo, the creation time, an
 * optional admin result line, a status label and the amount. getView reuses rows through the
 * viewHolder tag and applies theme text sizes and colors only when a row is first inflated. It
 * then fills every field from the WITHDRAW item at that position. An empty string and the literal
 * text "null" both count as missing for the admin memo, the update time and the cash amount.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.Locale;

import brarilia.protocol.WITHDRAW;

public class WithdrawRecordAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The list is public and held by reference, so changes made to it by other code are what
	 * getCount and getItem read.
	 */
	public ArrayList<WITHDRAW> withdraws;
	LayoutInflater inflater;
	public WithdrawRecordAdapter(Context context, ArrayList<WITHDRAW> withdraws){
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.withdraws =  withdraws;
	}
	@Override
	public int getCount() {
		return withdraws.size();
	}

	@Override
	public WITHDRAW getItem(int position) {
		return withdraws.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so an id does not stay with a record when the list is
		// reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder mViewHolder; 
		WITHDRAW item;
		if(convertView == null){
			 mViewHolder = new viewHolder();
			 convertView = inflater.inflate(R.layout.withdraw_record_item, null);
			 mViewHolder.mBaseInfo = (TextView) convertView.findViewById(R.id.withdraw_base_info);
			 mViewHolder.mCreateDate = (TextView) convertView.findViewById(R.id.withdraw_date);
			 mViewHolder.mResult = (TextView) convertView.findViewById(R.id.withdraw_result);
			 mViewHolder.mStatus = (TextView) convertView.findViewById(R.id.withdraw_status);
			 mViewHolder.mMoney = (TextView) convertView.findViewById(R.id.withdraw_money);
			 mViewHolder.mBaseInfo.setTextSize(ThemeCenter.getInstance().getH3Size());
			 mViewHolder.mBaseInfo.setTextColor(ThemeCenter.getInstance().getTextColor());

			 mViewHolder.mCreateDate.setTextSize(ThemeCenter.getInstance().getH4Size());
			 mViewHolder.mCreateDate.setTextColor(ThemeCenter.getInstance().getTextColor());

			 mViewHolder.mResult.setTextSize(ThemeCenter.getInstance().getH4Size());
			 convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (viewHolder) convertView.getTag();
		}
		item = getItem(position);
		mViewHolder.mBaseInfo.setText(item.member_memo);
		mViewHolder.mCreateDate.setText(item.created_at);
		// Visibility is set in both branches because rows are recycled. Otherwise a row that once
		// hid its result line would stay hidden for a record that has an admin memo.
		if (TextUtils.isEmpty(item.admin_memo) || item.admin_memo.equals("null")) {
			mViewHolder.mResult.setVisibility(View.GONE);
		}
		else{
			mViewHolder.mResult.setVisibility(View.VISIBLE);
			String date =TextUtils.isEmpty(item.updated_at)?"":item.updated_at.equals("null")?"":item.updated_at;
			// For example, admin_memo "done" with a missing updated_at becomes "done" followed by
			// a tab and nothing after it.
			mViewHolder.mResult.setText(String.format(Locale.getDefault(),"%s\t%s", item.admin_memo,date));
		}
		// Status 1 shows the success text in green and status 0 shows the pending text in red. Any
		// other value, including negative ones, shows the failure text, also in red.
		if (item.status == 1) {
			mViewHolder.mStatus.setTextColor(Color.parseColor("#47aa4d"));
			mViewHolder.mStatus.setText("提现成功");
		}
		else if(item.status == 0){
			mViewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.red));
			mViewHolder.mStatus.setText("处理中");
		}else{
			mViewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.red));
			mViewHolder.mStatus.setText("提现失败");
		}

		// A missing cash value is shown as 0.00 rather than parsed. Any other value goes through
		// Double.valueOf, which throws NumberFormatException on non-numeric text.
		boolean isMoneyZero = TextUtils.isEmpty(item.cash) ||item.cash.equals("null");
		// The default locale sets the decimal separator, so a cash value of "12.5" shows as 12.50
		// in an English locale and as 12,50 in a locale that uses a comma.
		mViewHolder.mMoney.setText(String.format(Locale.getDefault(),"%.2f",isMoneyZero?0.:Double.valueOf(item.cash)));
		return convertView;
	}
	public class viewHolder{
		private TextView mBaseInfo;
		private TextView mCreateDate;
		private TextView mResult;
		private TextView mStatus;
		private TextView mMoney;
	}
}
