/*
 * Adapts a list of REVIEW objects to a ListView with the convertView and holder pattern. getView
 * inflates comment_item only when there is no view to reuse, styles its three TextViews from
 * ThemeCenter and caches them in the view's tag; later calls only rebind the text. The public list
 * is read on every call, so a caller that changes it must call notifyDataSetChanged. The brief
 * flag is fixed when the adapter is built.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import brarilia.protocol.REVIEW;

/**
 * Review rows: author, time and text. In the goods detail header (brief) each text is cut to two
 * lines; the review list shows it whole.
 */
public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<REVIEW> list;
    private boolean mBrief;

    public CommentAdapter(Context context, ArrayList<REVIEW> list, boolean brief) {
        mContext = context;
        this.list = list;
        mBrief = brief;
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
        // The id is just the position, so ids don't follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
            holder.name.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.name.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.time.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            holder.content.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.content.setTextColor(ThemeCenter.getInstance().getTextColor());
            // The two-line cap is set only when a row is built. Because mBrief never changes for
            // an adapter, every reused row already carries the same cap.
            if (mBrief) {
                holder.content.setMaxLines(2);
            }
            convertView.setTag(holder);
        } else {
            // A reused view carries the holder stored in its tag, so findViewById runs only once
            // per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        REVIEW review = list.get(position);
        // The nickname wins whenever it is non-null, even when it is empty; only a null nickname
        // falls back to username.
        holder.name.setText(review.author.nickname != null ? review.author.nickname : review.author.username);
        holder.time.setText(review.created_at);
        holder.content.setText(review.content);
        return convertView;
    }

    private static class ViewHolder {
        TextView name, time, content;
    }
}
