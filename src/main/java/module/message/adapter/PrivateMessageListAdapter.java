/*
 * Lists private chat conversations from an internal list that callers fill through clear and
 * addAll. Each of those notifies the list view only when something actually changed. Each row
 * shows the sender's avatar, an unread badge, the sender's name, either the text body or an image
 * placeholder, and a relative timestamp from getFormatDateTIme. Tapping a row opens
 * PrivateMessageChatActivity with the sender as the chat partner. ItemViewHolder stores itself as
 * the row's tag, and getView reads it back when a row is reused.
 */
package module.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import module.ImageLoaderUtils;
import module.user.activity.PrivateMessageChatActivity;

import brarilia.protocol.CHAT_MESSAGE;

import uikit.component.BaseViewHolder;

public class PrivateMessageListAdapter extends BaseAdapter {
    private final ArrayList<CHAT_MESSAGE> mMessages = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The pattern must match created_at. If it does not match, parsing fails and the raw string is
     * shown. One instance serves every row.
     */
    private SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public PrivateMessageListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void clear() {
        // Skipping an already empty list avoids a needless redraw.
        if (!mMessages.isEmpty()) {
            mMessages.clear();
            notifyDataSetChanged();
        }
    }

    public void addAll(ArrayList<CHAT_MESSAGE> messages) {
        // Null or empty input is ignored. Other messages are appended after the existing ones, not
        // merged or de-duplicated.
        if (messages != null && !messages.isEmpty()) {
            mMessages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public CHAT_MESSAGE getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attach set to false gives the row its layout params without
            // adding it to the parent.
            convertView = mInflater.inflate(R.layout.message_private_item, parent, false);
            holder = new ItemViewHolder(convertView);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final CHAT_MESSAGE item = getItem(position);

        ImageLoaderUtils.getInstance().setImage(holder.mAvatarIv, item.from_user_avatar);
        // A count of 0 hides the badge. Any other value, including a negative one, is shown as a
        // number.
        if (item.unread == 0) {
            holder.mUnreadTv.setVisibility(View.GONE);
        } else {
            holder.mUnreadTv.setVisibility(View.VISIBLE);
            holder.mUnreadTv.setText(String.valueOf(item.unread));
        }

        holder.mNameTv.setText(item.from_user_name);
        // Only a type of exactly "text" shows the message body. Any other type, null included,
        // shows the image placeholder.
        if (TextUtils.equals(item.type, "text")) {
            holder.mContentTv.setText(item.message);
        } else {
            holder.mContentTv.setText("[图片]");
        }
        holder.mDateTimeTv.setText(getFormatDateTIme(item.created_at));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender of the listed message becomes the chat partner. Their id and name
                // travel as the TO_USER_ID and TO_USER_NAME extras, and a slide-in transition
                // follows the start.
                Intent intent = new Intent(mContext, PrivateMessageChatActivity.class);
                intent.putExtra("TO_USER_ID", item.from_user).putExtra("TO_USER_NAME", item.from_user_name);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        return convertView;
    }

    // Relative time for messages under a day old; older ones keep the raw date string.
    private String getFormatDateTIme(String created_at) {
        String output = created_at;
        try {
            Date created = mDataFormat.parse(created_at);
            long diff = new Date().getTime() - created.getTime();
            // A future timestamp gives a negative diff and keeps the raw string. For example, a
            // message 90 seconds old gives diff 90000, which is not under 60000 but is under
            // 3600000, so the output is 90000/60/1000 = 1, shown as "1分钟前".
            if (diff >= 0) {
                if (diff == 0) {
                    output = "刚刚";
                } else if (diff > 0 && diff < 1000 * 60) {
                    output = String.format(Locale.getDefault(), "%d秒前", diff / 1000);
                } else if (diff < 1000 * 60 * 60) {
                    output = String.format(Locale.getDefault(), "%d分钟前", diff / 60 / 1000);
                } else if (diff < 1000 * 60 * 60 * 24) {
                    // Whole hours are truncated, so a message 23 hours 59 minutes old shows
                    // "23小时前".
                    output = String.format(Locale.getDefault(), "%d小时前", diff / 60 / 60 / 1000);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Looks up the row's child views once and stores itself as the row's tag, which is how getView
     * finds it again on reuse.
     */
    static class ItemViewHolder extends BaseViewHolder {

        SimpleDraweeView mAvatarIv;
        TextView mUnreadTv, mNameTv, mContentTv, mDateTimeTv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            // This must stay in the constructor, because getView casts getTag() back to this class
            // for recycled rows.
            itemView.setTag(this);

            mAvatarIv = (SimpleDraweeView) findViewById(R.id.iv_message_avatar);
            mUnreadTv = (TextView) findViewById(R.id.tv_message_unread);
            mNameTv = (TextView) findViewById(R.id.tv_message_from_user);
            mContentTv = (TextView) findViewById(R.id.tv_message_content);
            mDateTimeTv = (TextView) findViewById(R.id.tv_message_date_time);
        }
    }

}
