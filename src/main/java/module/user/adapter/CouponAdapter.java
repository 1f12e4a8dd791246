/*
 * Binds a list of COUPON records to list rows, showing each coupon's name, validity period, use
 * condition, id, status styling and a nested set of info cells. Rows are clickable only in check
 * mode. A click records the row as selected, redraws the list, and posts an android Message
 * carrying the coupon on the default EventBus. setCoupon lets a caller select the row whose id
 * matches a given coupon. The selected index is state shared between these entry points, and
 * getView reads it to decide which row shows the select icon.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;

import java.util.ArrayList;

import module.user.view.CouponInfoCell;

import brarilia.protocol.COUPON;
import brarilia.protocol.ENUM_CASHGIFT_STATUS;
import brarilia.protocol.ENUM_COUPON_STATUS;

public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Keeps the caller's list reference as given, so caller changes to it appear after
     * notifyDataSetChanged; getCount and getView read it directly.
     */
    public ArrayList<COUPON> list;
    /**
     * Set only by the three-argument constructor; when true, getView attaches the click listener
     * that selects a coupon and posts it.
     */
    private boolean isCheck;
    /**
     * Index into list of the selected row; -1 matches no position, so no select icon shows until
     * setSelectItem or setCoupon runs.
     */
    private int selectedPosition = -1;

    public CouponAdapter(Context context, ArrayList<COUPON> coupons) {
        this.mContext = context;
        this.list = coupons;
        inflater = LayoutInflater.from(mContext);
    }

    public CouponAdapter(Context context, ArrayList<COUPON> coupons, boolean isCheck) {
        this.mContext = context;
        this.list = coupons;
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
        ViewHolder holder = null;
        // A fresh row inflates coupon_item and caches its child views in a ViewHolder stored as
        // the tag; recycled rows read the holder back instead of searching the view tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.coupon_item, null);
            holder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.mItemHead = (ImageView) convertView.findViewById(R.id.item_head);
            holder.mItemTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.mItemCondition = (TextView) convertView.findViewById(R.id.item_condition);
            holder.mItemStatus = (TextView) convertView.findViewById(R.id.item_status);
            holder.mItemTime = (TextView) convertView.findViewById(R.id.item_time);
            holder.mItemId = (TextView) convertView.findViewById(R.id.item_id);
            holder.mItemSelect = (ImageView) convertView.findViewById(R.id.item_select);
            holder.mItemInfo = (LinearLayout) convertView.findViewById(R.id.infos);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isCheck) {
            holder.mItemSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mItemSelect.setVisibility(View.INVISIBLE);
        }

        // This runs after the isCheck branch, so the icon's final visibility depends only on the
        // selection: with selectedPosition 2, only row 2 shows it.
        if (selectedPosition == position) {
            holder.mItemSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mItemSelect.setVisibility(View.INVISIBLE);
        }

        final COUPON coupon = list.get(position);

        if (coupon.infos.size() > 0) {
            holder.mItemInfo.setVisibility(View.VISIBLE);
            // Recycled rows still hold the info cells of the coupon they showed before, so those
            // are cleared before new ones are added.
            if (holder.mItemInfo.getChildCount() > 0)
                holder.mItemInfo.removeAllViews();
            for (int i = 0; i < coupon.infos.size(); i++) {
                // one cell per info, a view can only have a single parent
                CouponInfoCell cell = (CouponInfoCell) LayoutInflater.from(mContext).inflate(R.layout.conpon_info_cell, null);
                cell.bindData(coupon.infos.get(i));
                holder.mItemInfo.addView(cell);
            }
        } else {
            holder.mItemInfo.setVisibility(View.GONE);
        }

        holder.mItemTitle.setText(coupon.name);
        holder.mItemTime.setText(TimeUtil.getDateToString(coupon.start_at) + "~" + TimeUtil.getDateToString(coupon.end_at));
        // Condition text is the full_money string, the raw condition value and the can_use string
        // joined in that order.
        holder.mItemCondition.setText(mContext.getResources().getString(R.string.full_money) + coupon.condition + mContext.getResources().getString(R.string.can_use));
        holder.mItemId.setText(coupon.id);

        // Status decides the title color, status label and head image: the available case hides
        // the label, while the used and expired cases show it with a gray head image.
        if (coupon.status == ENUM_COUPON_STATUS.AVAILABLE.value()) {
            holder.mItemTitle.setTextColor(Color.parseColor("#FF5959"));
            holder.mItemStatus.setVisibility(View.INVISIBLE);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg);
        } else if (coupon.status == ENUM_CASHGIFT_STATUS.USED.value()) {
            holder.mItemTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mItemStatus.setVisibility(View.VISIBLE);
            holder.mItemStatus.setText(R.string.already_used);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg_gray);
        } else if (coupon.status == ENUM_CASHGIFT_STATUS.EXPIRED.value()) {
            holder.mItemTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mItemStatus.setText(R.string.expired);
            holder.mItemStatus.setVisibility(View.VISIBLE);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg_gray);
        }

        if (isCheck) {
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and the list redrawn before posting, so the tapped
                    // row shows the select icon; subscribers get the coupon through the message's
                    // obj.
                    setSelectItem(position);
                    notifyDataSetChanged();
                    Message msg = new Message();
                    msg.what = 10078;
                    msg.obj = coupon;
                    EventBus.getDefault().post(msg);
                }
            });
        }

        return convertView;
    }

    /**
     * Only stores the index; a caller must call notifyDataSetChanged for the view to reflect it.
     */
    public void setSelectItem(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Scans the whole list comparing ids, and each match selects that index and redraws. With
     * duplicate ids the last match stays selected; with no match the selection is unchanged.
     */
    public void setCoupon(COUPON c) {
        for (int i = 0; i < list.size(); i++) {
            if (c.id.equals(list.get(i).id)) {
                setSelectItem(i);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Child views of one coupon_item row, looked up once per inflated row and reused while it is
     * recycled.
     */
    public static class ViewHolder {
        LinearLayout mItemLayout;
        ImageView mItemHead;
        TextView mItemTitle;
        TextView mItemCondition;
        TextView mItemStatus;
        TextView mItemTime;
        TextView mItemId;
        ImageView mItemSelect;
        LinearLayout mItemInfo;
    }
}
