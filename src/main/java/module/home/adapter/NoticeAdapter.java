/*
 * Lists NOTICE items from a caller-owned list. A notice_item row is inflated only when there is no
 * view to recycle, and its child views are cached in a ViewHolder tag. Theme sizes, colors and the
 * "more" icon are applied only at inflation. Row 0 is drawn as a highlighted block with just the
 * title, while other rows show the title and a formatted date. Tapping either block logs a
 * LeanCloud event and opens WebViewActivity with the notice URL and title.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import uikit.component.WebViewActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.NOTICE;

public class NoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Public and held by reference, so the caller may change it, but must then call
     * notifyDataSetChanged.
     */
    public ArrayList<NOTICE> list;
    private Context mContext;

    public NoticeAdapter(Context context, ArrayList<NOTICE> notices) {
        mContext = context;
        list = notices;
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
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse: inflate it, look up and theme the
        // children once, and keep the holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notice_item, null);
            holder.mHotView = (LinearLayout) convertView.findViewById(R.id.notice_item_hot_view);
            holder.mHotTitle = (TextView) convertView.findViewById(R.id.notice_item_hot_title);
            holder.mView = (LinearLayout) convertView.findViewById(R.id.notice_item_view);
            holder.mTitle = (TextView) convertView.findViewById(R.id.notice_item_title);
            holder.mTime = (TextView) convertView.findViewById(R.id.notice_item_time);
            holder.mMore = (SimpleDraweeView) convertView.findViewById(R.id.notice_item_more);

            holder.mHotTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mHotTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            // Uses the theme's "more" image path when one is set, otherwise the bundled enter_btn
            // drawable.
            if (ThemeCenter.getInstance().getMorePath()!=null) {
                ImageLoaderUtils.getInstance().setImage(holder.mMore, ThemeCenter.getInstance().getMorePath());
            }else {
                holder.mMore.setImageResource(R.drawable.enter_btn);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below capture this row's notice and not a later one.
        final NOTICE notice = list.get(position);

        // Every row layout holds both blocks. Each branch sets both visibilities, so a recycled
        // row that was drawn in the other mode is reset.
        if (position == 0) {
            holder.mHotView.setVisibility(View.VISIBLE);
            holder.mView.setVisibility(View.GONE);
            holder.mHotTitle.setText(notice.title);

        } else {
            holder.mHotView.setVisibility(View.GONE);
            holder.mView.setVisibility(View.VISIBLE);
            holder.mTitle.setText(notice.title);
            // An empty created_at or the literal text "null" leaves the time empty.
            if (!TextUtils.isEmpty(notice.created_at) && !notice.created_at.equals("null")) {
                holder.mTime.setText(TimeUtil.formatDate(notice.created_at));
            } else {
                holder.mTime.setText("");
            }
        }

        // Both listeners are replaced on every bind, so a recycled row never opens its former
        // notice; only the visible block can be tapped.
        holder.mHotView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/notice/list", "click/notice");
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("weburl", notice.url);
                intent.putExtra("webtitle", notice.title);
                mContext.startActivity(intent);
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/notice/list", "click/notice");
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("weburl", notice.url);
                intent.putExtra("webtitle", notice.title);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the six child views of one inflated row, so findViewById runs only at inflation.
     */
    class ViewHolder {
        private LinearLayout mHotView;
        private TextView mHotTitle;
        private LinearLayout mView;
        private TextView mTitle;
        private TextView mTime;
        private SimpleDraweeView mMore;
    }
}
