/*
 * Lists the user's coupons, styling each by status, and when built in check mode lets the user
 * pick one. Rows reuse a ViewHolder stored as the view tag, and selectedPosition marks at most one
 * row with the chosen icon. A click in check mode records the position, redraws the list and posts
 * a Message carrying the picked CASHGIFT through EventBus for another screen to receive.
 * setCashGift restores a selection from an existing gift by matching ids.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.ENUM_CASHGIFT_STATUS;

/**
 * 个人中心==>优惠券适配器
 */
public class CashGiftsAdapter  extends BaseAdapter{

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Index of the picked coupon; -1 means none is selected, so every row shows the unchosen icon.
     */
    private int selectedPosition = -1;
    /**
     * Shared with the caller; the adapter reads it directly and does not copy it.
     */
    public ArrayList<CASHGIFT> list;
    /**
     * True only through the three-argument constructor; the two-argument one leaves it false, so
     * the select icon is never made visible and rows get no click listener.
     */
    private boolean isCheck;

    public CashGiftsAdapter(Context context, ArrayList<CASHGIFT> lists) {
        mContext = context;
        list = lists;
        inflater = LayoutInflater.from(mContext);
    }
    public CashGiftsAdapter(Context context, ArrayList<CASHGIFT> lists, boolean isCheck) {
        mContext = context;
        list = lists;
        this.isCheck = isCheck;
        inflater = LayoutInflater.from(mContext);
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
        // Declared final because the click listener below captures it and sends it as the event
        // payload.
        final CASHGIFT cashgift = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cashgift_item, null);
            holder.mBg = convertView.findViewById(R.id.cashgift_item_bg);
            holder.mTitle = (TextView) convertView.findViewById(R.id.cashgift_item_title);
            holder.mCondition = (TextView) convertView.findViewById(R.id.cashgift_item_condition);
            holder.mStatus = (TextView) convertView.findViewById(R.id.cashgift_item_status);
            holder.mUser = (TextView) convertView.findViewById(R.id.cashgift_item_user);
            holder.mUseTime = (TextView) convertView.findViewById(R.id.cashgift_item_time);
            holder.mNum = (TextView) convertView.findViewById(R.id.cashgift_item_money);
            holder.mMark = (TextView) convertView.findViewById(R.id.cashgift_item_mark1);
            holder.mSelect = (ImageView) convertView.findViewById(R.id.cashgift_item_select);
            holder.mLayout = convertView.findViewById(R.id.cashgift_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isCheck) {
            holder.mSelect.setVisibility(View.VISIBLE);
        }
        // Each row is set to one icon or the other, so a recycled row never keeps the chosen icon
        // of a different position.
        if (selectedPosition == position) {
            holder.mSelect.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
        } else {
            holder.mSelect.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
        }
        // Amounts above 99 use smaller text so three or more digits fit: value 100 draws at size
        // 38, value 99 at 48.
        if (cashgift.value > 99) {
            holder.mNum.setTextSize(38);
        } else {
            holder.mNum.setTextSize(48);
        }
        holder.mTitle.setText(cashgift.name);
        holder.mNum.setText(cashgift.value+"");
        // Both effective and expires are strings parsed as long before formatting; text that is
        // not a number throws NumberFormatException here.
        holder.mUseTime.setText(mContext.getResources().getString(R.string.expiry_date) + TimeUtil.getDateToString(Long.parseLong(cashgift.effective)) + "~" + TimeUtil.getDateToString(Long.parseLong(cashgift.expires)));
        // Available coupons get the active background and coloured text with the status label
        // hidden; used and expired coupons share the same grey style and differ only in the label
        // text.
        if (cashgift.status == ENUM_CASHGIFT_STATUS.AVAILABLE.value()) {
            holder.mBg.setBackgroundResource(R.drawable.bonus_background);
            holder.mNum.setTextColor(Color.parseColor("#FF5252"));
            holder.mMark.setTextColor(Color.parseColor("#FF5252"));
            // Condition text is the full_money string, then the threshold, then the can_use
            // string, joined with no separators.
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money) + cashgift.condition + mContext.getResources().getString(R.string.can_use) );
            holder.mCondition.setTextColor(Color.parseColor("#FF5959"));
            holder.mUser.setTextColor(Color.parseColor("#55595F"));
            holder.mUseTime.setTextColor(Color.parseColor("#55595F"));
            holder.mTitle.setTextColor(Color.parseColor("#FF5959"));
            holder.mStatus.setVisibility(View.GONE);
        } else if (cashgift.status == ENUM_CASHGIFT_STATUS.USED.value()) {
            holder.mBg.setBackgroundResource(R.drawable.bonus_background_not);
            holder.mNum.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mMark.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money) + cashgift.condition + mContext.getResources().getString(R.string.can_use) );
            holder.mCondition.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUser.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUseTime.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setTextColor(Color.parseColor("#F3424C"));
            holder.mStatus.setText(R.string.already_used);
        } else if (cashgift.status == ENUM_CASHGIFT_STATUS.EXPIRED.value()){
            holder.mBg.setBackgroundResource(R.drawable.bonus_background_not);
            holder.mNum.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mMark.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money) + cashgift.condition + mContext.getResources().getString(R.string.can_use));
            holder.mCondition.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUser.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUseTime.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mStatus.setText(R.string.expired);
            holder.mStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setTextColor(Color.parseColor("#F3424C"));
        }
        // The listener goes on the whole row layout, so a tap anywhere on the coupon selects it.
        if (isCheck) {
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before notifyDataSetChanged so the redraw shows the
                    // new choice, and the event is posted afterwards with the gift so a receiver
                    // can apply it.
                    setSelectItem(position);
                    notifyDataSetChanged();
                    Message msg = new Message();
                    // Receivers tell this event apart by its what code; msg.obj carries the chosen
                    // CASHGIFT.
                    msg.what = 10070;
                    msg.obj = cashgift;
                    EventBus.getDefault().post(msg);
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        private View mBg;
        private TextView mStatus;
        private TextView mTitle;
        private TextView mCondition;
        private TextView mUser;
        private TextView mUseTime;
        private TextView mNum;
        private TextView mMark;
        private View mLayout;
        private ImageView mSelect;
    }

    public void setSelectItem(int select) {
        selectedPosition = select;
    }

    /**
     * Scans the whole list and selects each row whose id matches, refreshing each time; with
     * duplicate ids the last match stays selected, and with no match the previous selection is
     * kept.
     */
    public void setCashGift(CASHGIFT gift) {
        for (int i = 0; i < list.size(); i ++) {
            if (gift.id.equals(list.get(i).id)) {
                setSelectItem(i);
                notifyDataSetChanged();
            }
        }
    }
}
