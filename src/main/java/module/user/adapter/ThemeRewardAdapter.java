/*
 * Lists users who rewarded a theme, showing avatar, name, creation time and amount, with the
 * amount colored red. The data can be hidden without being dropped: hideItems and showItems toggle
 * a flag that makes getCount report zero or the real size, and both trigger a redraw. setDataSet
 * fills the adapter's own list, and getView binds rows from it.
 */
package module.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import module.ImageLoaderUtils;

import brarilia.protocol.THEME_SKIN_DETAIL;

import uikit.component.BaseViewHolder;

public class ThemeRewardAdapter extends BaseAdapter {
    private final List<THEME_SKIN_DETAIL.REWARD_USER> mRewardUsers = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * When true, getCount returns 0, so the list shows nothing while mRewardUsers keeps its
     * entries.
     */
    private boolean mHideitems;

    public ThemeRewardAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty input is ignored and keeps the current entries; otherwise they are replaced by
     * a copy and the list is redrawn.
     */
    public void setDataSet(List<THEME_SKIN_DETAIL.REWARD_USER> rewardUsers) {
        if (rewardUsers == null || rewardUsers.isEmpty())
            return;
        if (!mRewardUsers.isEmpty()) {
            mRewardUsers.clear();
        }
        mRewardUsers.addAll(rewardUsers);
        notifyDataSetChanged();
    }

    public void hideItems() {
        mHideitems = true;
        notifyDataSetChanged();
    }

    public void showItems() {
        mHideitems = false;
        notifyDataSetChanged();
    }

    /**
     * Size of the held data regardless of the hide flag, so callers can tell whether there is
     * anything to show while the items are hidden.
     */
    public int getRealCount() {
        return mRewardUsers.size();
    }

    public int getCount() {
        return mHideitems ? 0 : getRealCount();
    }

    public THEME_SKIN_DETAIL.REWARD_USER getItem(int position) {
        return mRewardUsers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.theme_reward_list_item, parent, false);

            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final THEME_SKIN_DETAIL.REWARD_USER item = getItem(position);

        ImageLoaderUtils.getInstance().setImage(holder.mAvatar, item.avatar);
        holder.mName.setText(item.user_name);
        holder.mDate.setText(item.created_at);

        // The span starts at index 2, right after the two-character prefix, and ends after the
        // amount. For amount "5.00" the text is 7 characters long and indexes 2 to 6 are colored.
        SpannableString styledSpan = new SpannableString(String.format(Locale.getDefault(), "打赏%s元", item.amount));
        int color = ContextCompat.getColor(mContext, R.color.red);
        styledSpan.setSpan(new ForegroundColorSpan(color), 2, item.amount.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mAmount.setText(styledSpan);

        return convertView;
    }

    /**
     * Binds the four child views of theme_reward_list_item and stores itself as the row tag for
     * reuse.
     */
    private static class ViewHolder extends BaseViewHolder {
        SimpleDraweeView mAvatar;
        TextView mName;
        TextView mDate;
        TextView mAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setTag(this);
            mAvatar = (SimpleDraweeView) findViewById(R.id.theme_reward_user_avatar);
            mName = (TextView) findViewById(R.id.theme_reward_user_name);
            mDate = (TextView) findViewById(R.id.theme_reward_date);
            mAmount = (TextView) findViewById(R.id.theme_reward_amount);
        }
    }
}
