/*
 * Shows a list of SYSTEM_MESSAGE entries as list rows with a formatted time, a title, the content
 * and a "more" section that appears only when the message has a link. Rows are inflated and themed
 * from ThemeCenter only when no recycled view is given. Their child views are cached in a
 * ViewHolder kept as the view's tag, so reuse skips lookups and styling. Tapping a row logs a
 * LeancloudUtil event under the system-message path and opens the message link through
 * DeepLinkingUtils when there is one.
 */
package module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.SYSTEM_MESSAGE;

public class MessageListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is held by reference, with no copy made, so the adapter always shows its
     * current contents. It must not be null, because getCount calls size() on it.
     */
    public ArrayList<SYSTEM_MESSAGE> list;
    private LayoutInflater inflater;

    public MessageListAdapter(Context context,final ArrayList<SYSTEM_MESSAGE> list
    ){
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to reuse. Inflation, child lookup and theme
        // styling happen only in this branch.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_item,null);
            holder.mTime = (TextView) convertView
                    .findViewById(R.id.message_item_time);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.message_item_title);
            holder.mDesc = (TextView) convertView
                    .findViewById(R.id.message_item_content);

            holder.mMoreView = (LinearLayout) convertView
                    .findViewById(R.id.message_item_more_view);
            holder.mMoreText = (TextView) convertView
                    .findViewById(R.id.message_item_more_text);
            holder.mMoreIcon = (SimpleDraweeView) convertView
                    .findViewById(R.id.message_item_more_icon);
            holder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

            holder.mDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mDesc.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            holder.mMoreText.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mMoreText.setTextColor(ThemeCenter.getInstance().getTextColor());

            // The icon depends only on the theme, so it is set once per inflated row. A theme path
            // wins over the bundled enter_btn drawable.
            if (ThemeCenter.getInstance().getMorePath() != null ){
                ImageLoaderUtils.getInstance().setImage(holder.mMoreIcon,ThemeCenter.getInstance().getMorePath());
            }else {
                holder.mMoreIcon.setImageResource(R.drawable.enter_btn);
            }
            convertView.setTag(holder);
        } else {
            // Reused rows get back the holder attached as their tag at creation.
            holder = (ViewHolder) convertView.getTag();
        }

        final SYSTEM_MESSAGE message = list.get(position);

        holder.mTime.setText(TimeUtil.getChatTime(message.created_at));

        holder.mTitle.setText(message.title);

        holder.mDesc.setText(message.content);

        // Visibility is set in both branches because a reused row could still show the more
        // section of its previous message. A null link and an empty link both hide it.
        if( message.link!=null && message.link.length() >0){
            holder.mMoreView.setVisibility(View.VISIBLE);
        }else {
            holder.mMoreView.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it refers to this row's current message. The
        // tap is logged whether or not a link exists.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext,"/system/message/list","click/system/message");
                if (message.link != null && message.link.length() > 0) {
                    DeepLinkingUtils.showDeepLinking(mContext, message.link);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views so reuse avoids repeated findViewById calls.
     */
    class ViewHolder {
        private TextView mTime; // 时间.
        private TextView mTitle; // 标题.
        private TextView mDesc; // 描术.
        private LinearLayout mMoreView;
        private TextView mMoreText;
        private SimpleDraweeView mMoreIcon;
    }
}
