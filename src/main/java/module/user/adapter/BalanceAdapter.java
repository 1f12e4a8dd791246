/*
 * Shows balance change records in a list, each row with a signed amount, a reason and a time. Rows
 * are inflated once and their text views cached in a viewHolder stored as the row's tag. Recycled
 * rows are then refilled from the BALANCE at their position.
 */
package module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import brarilia.protocol.BALANCE;

/**
 *  余额明细适配器
 **/
public class BalanceAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater inflater;
    /**
     * Refers to the caller's list itself rather than a copy, so changes to it appear after
     * notifyDataSetChanged.
     */
    public ArrayList<BALANCE> balances;


    public BalanceAdapter(Context context, ArrayList<BALANCE> balanceList) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        balances = balanceList;
    }

    @Override
    public int getCount() {
        return balances.size();
    }

    @Override
    public BALANCE getItem(int position) {
        return balances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder mViewHolder;

        if (convertView == null) {
            mViewHolder = new viewHolder();
            convertView = inflater.inflate(R.layout.source_list_item, null);
            mViewHolder.mGetSource = (TextView) convertView.findViewById(R.id.get_source);
            mViewHolder.mSourceReason = (TextView) convertView.findViewById(R.id.source_reason);
            mViewHolder.mSourceTime = (TextView) convertView.findViewById(R.id.source_time);

            // Theme text sizes and colours are applied only when a row is first inflated, since
            // recycled rows keep them.
            mViewHolder.mSourceReason.setTextSize(ThemeCenter.getInstance().getH3Size());
            mViewHolder.mSourceReason.setTextColor(ThemeCenter.getInstance().getTextColor());
            mViewHolder.mSourceTime.setTextSize(ThemeCenter.getInstance().getH4Size());
            mViewHolder.mSourceTime.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (viewHolder) convertView.getTag();
        }

        BALANCE balance = balances.get(position);

        // Status 2 is shown as a deduction and any other status as a credit; e.g. change 10 with
        // status 2 reads "-10", and with status 1 reads "+10".
        if (balance.status == 2) {
            mViewHolder.mGetSource.setText("-" +  balance.change);
        } else {
            mViewHolder.mGetSource.setText("+" + balance.change);
        }
        mViewHolder.mSourceTime.setText(balance.created_at);
        mViewHolder.mSourceReason.setText(balance.reason);
        return convertView;
    }

    /**
     * Caches the three text views of one row so findViewById runs once per inflated row.
     */
    public class viewHolder {
        private TextView mGetSource;
        private TextView mSourceReason;
        private TextView mSourceTime;
    }
}
