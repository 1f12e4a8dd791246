/*
 * Shows LEVEL_TASK entries as rows with type, times, image, title and content, plus a button that
 * opens the task's link through DeepLinkingUtils. setDataSet replaces the adapter's own copy of
 * the tasks and triggers a redraw, and getView binds each row from that copy.
 */
package module.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;

import brarilia.protocol.LEVEL_TASK;

import uikit.component.BaseViewHolder;

public class LevelTaskAdapter extends BaseAdapter {
    /**
     * The adapter's own list; setDataSet copies entries into it instead of keeping the caller's
     * list.
     */
    private final List<LEVEL_TASK> mTasks = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public LevelTaskAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty argument returns early, so the previous tasks stay shown and this method
     * cannot clear the list; otherwise the old entries are replaced and the view refreshed.
     */
    public void setDataSet(List<LEVEL_TASK> tasks) {
        if (tasks == null || tasks.isEmpty())
            return;
        if (!mTasks.isEmpty()) {
            mTasks.clear();
        }
        mTasks.addAll(tasks);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mTasks.size();
    }

    public LEVEL_TASK getItem(int position) {
        return mTasks.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent but not attached, so layout parameters come from the
            // list; the ViewHolder constructor tags itself onto the row.
            convertView = mInflater.inflate(R.layout.item_level_up, parent, false);

            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LEVEL_TASK item = getItem(position);

        holder.mType.setText(item.type);
        holder.mLimit.setText(item.times);
        ImageLoaderUtils.getInstance().setImage(holder.mImage, item.image);
        holder.mTask.setText(item.title);
        holder.mTaskGain.setText(item.content);
        // The listener is replaced on every bind, so a recycled row's button opens the link of the
        // item it currently shows, captured in the final local.
        holder.mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeepLinkingUtils.showDeepLinking(mContext, item.link);
            }
        });

        return convertView;
    }

    /**
     * Looks up the row's child views once through the inherited findViewById and sets itself as
     * the row tag so getView can reuse it.
     */
    private static class ViewHolder extends BaseViewHolder {
        TextView mType;
        TextView mLimit;
        SimpleDraweeView mImage;
        TextView mTask;
        TextView mTaskGain;
        Button mComplete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setTag(this);
            mType = (TextView) findViewById(R.id.level_up_type);
            mLimit = (TextView) findViewById(R.id.level_up_limit);
            mImage = (SimpleDraweeView) findViewById(R.id.level_up_image);
            mTask = (TextView) findViewById(R.id.level_up_task_content);
            mTaskGain = (TextView) findViewById(R.id.level_up_task_gain);
            mComplete = (Button) findViewById(R.id.level_up_complete_btn);
        }
    }
}
