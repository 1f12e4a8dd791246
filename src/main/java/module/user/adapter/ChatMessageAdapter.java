/*
 * Renders a two-party chat in a list, choosing a sender or receiver layout by who each message is
 * addressed to. Messages live in an owned list that clear, addAll and add change before
 * refreshing. Each row shows its date header only for the first message or when more than five
 * minutes passed since the previous one. Image messages arrive as Base64 text decoded into bitmaps
 * with rounded corners.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.BitmapUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import module.ImageLoaderUtils;
import module.user.utils.Base64Utils;

import brarilia.protocol.CHAT_MESSAGE;

import uikit.component.BaseViewHolder;
import uikit.component.Util;

/**
 * 聊天适配器
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * View type codes returned by getItemViewType and matched in the switch in getView.
     */
    private static final int TYPE_SENDER = 1;
    private static final int TYPE_RECEIVER = 2;
    private final ArrayList<CHAT_MESSAGE> mMessages = new ArrayList<>();
    /**
     * One formatter both writes missing timestamps and parses them for the gap check, so stored
     * times must follow this exact pattern.
     */
    private SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private Context mContext;
    private LayoutInflater mInflater;
    private String mToUser, mFromUser;

    public ChatMessageAdapter(Context context, String to_user, String from_user) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mToUser = to_user;
        mFromUser = from_user;
    }

    public void clear() {
        if (!mMessages.isEmpty()) {
            mMessages.clear();
            notifyDataSetChanged();
        }
    }

    public void addAll(ArrayList<CHAT_MESSAGE> messages) {
        // Null or empty batches are ignored and cause no refresh.
        if (messages != null && !messages.isEmpty()) {
            mMessages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    public void add(CHAT_MESSAGE message) {
        if (mMessages.add(message)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A message whose to_user equals mFromUser is drawn as received; every other message is
        // drawn as sent, and TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(getItem(position).to_user, mFromUser) ? TYPE_RECEIVER : TYPE_SENDER;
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
        BaseViewHolder holder = null;
        // A fresh view of the row's type is inflated on every call and then bound, so the returned
        // row always matches its type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SENDER:
                holder = new SenderViewHolder(mInflater.inflate(R.layout.item_chat_message_sender, parent, false));
                break;
            case TYPE_RECEIVER:
                holder = new ReceiverViewHolder(mInflater.inflate(R.layout.item_chat_message_receiver, parent, false));
                break;
            default:
                break;
        }
        assert holder != null;
        if (holder instanceof ReceiverViewHolder) {
            onBindReceiverView((ReceiverViewHolder) holder, position);
        } else {
            onBindSenderView((SenderViewHolder) holder, position);
        }
        return holder.itemView;
    }

    private void onBindSenderView(SenderViewHolder holder, int position) {
        CHAT_MESSAGE item = getItem(position);
        // A sent message without a timestamp is stamped with the current time, and the value is
        // written back into the message, so later rows compare against it and it stays fixed
        // across redraws.
        if (TextUtils.isEmpty(item.created_at)) {
            item.created_at = mDataFormat.format(new Date());
        }
        holder.mDateTv.setText(item.created_at);
        // The first row always shows its date; later rows show it only when the gap to the
        // previous row is more than five minutes.
        if (position > 0) {
            if (isBeyond(getItem(position - 1).created_at, item.created_at)) {
                holder.mDateTv.setVisibility(View.VISIBLE);
            } else {
                holder.mDateTv.setVisibility(View.GONE);
            }
        } else {
            holder.mDateTv.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtils.getInstance().setImage(holder.mAvatarIv, item.from_avatar);
        holder.mImageMsgIv.setTag(position);
        // Only type "text" shows text; any other type, including null, treats message as Base64
        // image data.
        if (TextUtils.equals(item.type, "text")) {
            holder.mTextMsgTv.setVisibility(View.VISIBLE);
            holder.mImageMsgIv.setVisibility(View.GONE);
            holder.mTextMsgTv.setText(item.message);
        } else {
            holder.mTextMsgTv.setVisibility(View.GONE);
            holder.mImageMsgIv.setVisibility(View.VISIBLE);
            setImage(position, holder.mImageMsgIv, item.message);
        }
    }

    private void onBindReceiverView(ReceiverViewHolder holder, int position) {
        CHAT_MESSAGE item = getItem(position);
        // Received messages are shown with their timestamp as given; no current time is filled in
        // here.
        holder.mDateTv.setText(item.created_at);
        if (position > 0) {
            if (isBeyond(getItem(position - 1).created_at, item.created_at)) {
                holder.mDateTv.setVisibility(View.VISIBLE);
            } else {
                holder.mDateTv.setVisibility(View.GONE);
            }
        } else {
            holder.mDateTv.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtils.getInstance().setImage(holder.mAvatarIv, item.from_avatar);
        holder.mImageMsgIv.setTag(position);
        if (TextUtils.equals(item.type, "text")) {
            holder.mTextMsgTv.setVisibility(View.VISIBLE);
            holder.mImageMsgIv.setVisibility(View.GONE);
            holder.mTextMsgTv.setText(item.message);
        } else {
            holder.mTextMsgTv.setVisibility(View.GONE);
            holder.mImageMsgIv.setVisibility(View.VISIBLE);
            setImage(position, holder.mImageMsgIv, item.message);
        }
    }

    private boolean isBeyond(String before, String after) {
        // If parsing fails the values keep 0: a bad before leaves both at 0, and a bad after
        // leaves afterTime at 0, so in either case the difference is not positive and the header
        // stays hidden.
        long beforeTime = 0, afterTime = 0;
        try {
            beforeTime = mDataFormat.parse(before).getTime();
            afterTime = mDataFormat.parse(after).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Five minutes is 300000 ms: 10:00:00 followed by 10:06:00 gives 360000 and shows the
        // header, while 10:04:00 gives 240000 and hides it.
        return (afterTime - beforeTime) > 5 * 60 * 1000;
    }

    private void setImage(final int position, final ImageView imageView, String message) {
        // Decodes the message text as Base64 into a bitmap; when that yields null the image is
        // cleared so no picture is left showing.
        Bitmap bitmap = Base64Utils.base64ToBitmap(message, false);
        // Corner radius is 10 dp converted to pixels for this screen's density.
        int radius = Util.DensityUtil.dip2px(mContext, 10);
        if (bitmap != null) {
            imageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap, radius));
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Finds the sender layout's date, avatar, text and image views once, when the holder is built.
     */
    static class SenderViewHolder extends BaseViewHolder {

        TextView mDateTv;
        SimpleDraweeView mAvatarIv;
        TextView mTextMsgTv;
        ImageView mImageMsgIv;

        public SenderViewHolder(@NonNull View itemView) {
            super(itemView);
            mDateTv = (TextView) findViewById(R.id.tv_sender_date_time);
            mAvatarIv = (SimpleDraweeView) findViewById(R.id.iv_sender_avatar);
            mTextMsgTv = (TextView) findViewById(R.id.tv_sender_text);
            mImageMsgIv = (ImageView) findViewById(R.id.iv_sender_image);
        }
    }

    /**
     * Same roles as SenderViewHolder, but bound to the receiver layout's ids.
     */
    static class ReceiverViewHolder extends BaseViewHolder {
        TextView mDateTv;
        SimpleDraweeView mAvatarIv;
        TextView mTextMsgTv;
        ImageView mImageMsgIv;

        public ReceiverViewHolder(@NonNull View itemView) {
            super(itemView);
            mDateTv = (TextView) findViewById(R.id.tv_receiver_date_time);
            mAvatarIv = (SimpleDraweeView) findViewById(R.id.iv_receiver_avatar);
            mTextMsgTv = (TextView) findViewById(R.id.tv_receiver_text);
            mImageMsgIv = (ImageView) findViewById(R.id.iv_receiver_image);
        }
    }
}
