/*
 * Binds community posts to list rows that show the author, a rank badge, review state, text, a
 * photo grid or video thumbnail, the latest comment and counters. The which value given to the
 * constructor picks the mode. TYPE_PERSONAL rows also find and wire the edit and delete buttons,
 * passing the row position and post to the registered listeners, while other modes hide the state
 * text. Callers fill the adapter's own list through addAll, set, remove and clear, which refresh
 * the list when they change it. Tapping a row opens the post detail, and tapping the avatar opens
 * the author's profile unless that was turned off in the constructor.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;
import module.home.activity.CommunityDetailActivity;
import module.home.activity.UserProfileActivity;

import brarilia.protocol.COMMENT;
import brarilia.protocol.COMMUNITY;

/**
 * 圈子界面adapter
 */
public class CommunityAdapter extends BaseAdapter {

    /**
     * Mode for community and consultation lists; rows hide the publish state and leave the
     * operation views unbound.
     */
    public static final int TYPE_COMMUNITY = 1;// 圈子,咨询
    /**
     * Mode for the user's own posts; rows show the publish state and wire the edit and delete
     * buttons.
     */
    public static final int TYPE_PERSONAL = 2;// 个人中心

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter and changed only through the methods below, never handed out to
     * callers.
     */
    private final ArrayList<COMMUNITY> mList;
    private boolean mCanLookProfile = true;
    private int mWhich;

    private OnStartEditListener mEditListener;
    private OnDeleteListener mDeleteListener;

    /**
     * An optional first extra parameter must be a Boolean and sets whether the avatar opens the
     * profile; for example, new CommunityAdapter(ctx, TYPE_PERSONAL, false) turns profile links
     * off. Any other type there throws ClassCastException.
     */
    public CommunityAdapter(Context context, int which, Object... params) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mWhich = which;
        if (params != null && params.length > 0) {
            mCanLookProfile = (Boolean) params[0];
        }
    }

    public void addAll(List<COMMUNITY> communities) {
        // A null or empty list is ignored and triggers no refresh.
        if (communities != null && !communities.isEmpty()) {
            mList.addAll(communities);
            notifyDataSetChanged();
        }
    }

    public void remove(COMMUNITY item) {
        // Removal matches by equals and refreshes only when an item was found.
        if (mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void set(int i, COMMUNITY item) {
        // i must be an existing index; set replaces an entry and does not append.
        mList.set(i, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public COMMUNITY getItem(int i) {
        // Positions handed in are below the size, so the modulo leaves them unchanged; for
        // example, position 3 of 10 stays 3.
        return mList.get(i % mList.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_community, parent, false);
            holder = new ViewHolder(view, mWhich);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ViewGroup listItem = (ViewGroup) view;
        // The first child of the row layout is taken as its top divider and hidden on the first
        // row, so the list does not start with a line.
        View spaceLine = listItem.getChildAt(0);
        spaceLine.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        // 加载用户头像
        final COMMUNITY item = getItem(i);
        ImageLoaderUtils.getInstance().setImage(holder.mAvatarIv, item.avatar);
        holder.mNameTv.setText(item.name);
        holder.mDateTv.setText(item.created_at);
        holder.mRankTv.setText(item.rank);
        // rank_color must parse as a colour string such as "#FF8800", and the badge background
        // must be a GradientDrawable, mutated so that the badges of other rows keep their colours.
        // On any failure the error is printed and the badge takes the drawable's own colour.
        try {
            int color = Color.parseColor(item.rank_color);
            GradientDrawable drawable = (GradientDrawable) holder.mRankTv.getBackground().mutate();
            drawable.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            ((GradientDrawable) holder.mRankTv.getBackground().mutate()).setColor(ContextCompat.getColor(mContext, R.color.prominent_color));
        }

        // Only personal-mode holders have this view; published posts (status 1) hide the edit and
        // delete area.
        if (holder.mOperationView != null) {
            if (item.status == 1) {
                holder.mOperationView.setVisibility(View.GONE);
            } else {
                holder.mOperationView.setVisibility(View.VISIBLE);
            }
        }

        // 是否是视频
        final boolean isVideo = TextUtils.equals(item.community_type, "video");
        // The video block is shown or hidden on every bind because a recycled row may have held a
        // different kind of post.
        holder.mVideoView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            ImageLoaderUtils.getInstance().setImage(holder.mThumbIv, item.thumbImage);
        }

        // Status 1 reads as published, 2 as failed review, and any other value as under review.
        holder.mStateTv.setText(item.status == 1 ? "已发布" : (item.status == 2) ? "审核失败" : "审核中");
        if (item.latest_comment != null) {
            holder.mCommentTv.setVisibility(View.VISIBLE);
            // 加载最后一条评论
            setLatestCommentText(holder.mCommentTv, item.latest_comment);
        } else {
            holder.mCommentTv.setVisibility(View.GONE);
        }

        // 加载内容
        holder.mFavoriteCountTv.setText(String.valueOf(item.favorite));
        holder.mCommentCountTv.setText(String.valueOf(item.comment_count));
        holder.mClickCountTv.setText(String.valueOf(item.click_count));
        holder.mContentTv.setText(item.content);

        // A null or empty photo array hides the grid; otherwise a new GridImageAdapter is made for
        // this post on every bind.
        if (item.photo == null || item.photo.length == 0) {
            holder.mImageGrid.setVisibility(View.GONE);
        } else {
            holder.mImageGrid.setVisibility(View.VISIBLE);
            holder.mImageGrid.setAdapter(new GridImageAdapter(mContext, item.photo));
        }

        // 整个item点击监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the post id and whether the post is a video; mContext
                // must be an Activity for the transition cast.
                mContext.startActivity(new Intent(mContext, CommunityDetailActivity.class).putExtra(
                        "COMMUNITY_ID", item.community_id).putExtra(
                        "IS_VIDEO", isVideo));
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // The flag is fixed at construction, so recycled rows never need their avatar listener
        // cleared.
        if (mCanLookProfile) {
            // 点击头像跳转到个人中心
            holder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, UserProfileActivity.class)
                            .putExtra(UserProfileActivity.USER_ID, item.user_id));
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }

        // 操作按钮
        if (mWhich == TYPE_PERSONAL) {
            // The listeners capture position i and the post bound now, and they are replaced on
            // each bind, so a recycled row reports its current post.
            holder.mEditBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEditListener != null) {
                        mEditListener.onStartEdit(i, item);
                    }
                }
            });
            holder.mDeleteBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteListener != null) {
                        mDeleteListener.onDelete(i, item);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Prints the commenter's name and a colon in red, then appends the comment text in the view's
     * own colour; for name "A" and content "ok", the view reads A:ok with only "A:" in red.
     */
    private void setLatestCommentText(TextView tv, COMMENT comment) {
        SpannableString spannableString = new SpannableString(comment.name + ":");
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
        tv.append(comment.content);
    }

    /**
     * Only personal-mode rows call these listeners; registering one replaces any earlier one, and
     * null turns it off.
     */
    public void setOnStartEditListener(OnStartEditListener listener) {
        mEditListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    /**
     * Looks up every row view once per inflated layout, with which deciding whether the operation
     * views are looked up.
     */
    static class ViewHolder {
        SimpleDraweeView mAvatarIv;
        TextView mNameTv;
        TextView mDateTv;
        TextView mRankTv;
        TextView mStateTv;
        TextView mContentTv;
        GridView mImageGrid;
        View mVideoView;
        SimpleDraweeView mThumbIv;
        TextView mCommentTv;
        TextView mFavoriteCountTv;
        TextView mCommentCountTv;
        TextView mClickCountTv;
        View mOperationView;
        Button mEditBt;
        Button mDeleteBt;

        ViewHolder(View itemView, int which) {
            mAvatarIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_user_avatar);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_user_name);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_create_date);
            mRankTv = (TextView) itemView.findViewById(R.id.tv_rank_level);
            mStateTv = (TextView) itemView.findViewById(R.id.tv_publish_sate);
            mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
            mImageGrid = (GridView) itemView.findViewById(R.id.grid_images);
            mVideoView = itemView.findViewById(R.id.layout_video);
            mThumbIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_video_image);
            mCommentTv = (TextView) itemView.findViewById(R.id.tv_latest_comment);
            mFavoriteCountTv = (TextView) itemView.findViewById(R.id.tv_favorite_count);
            mCommentCountTv = (TextView) itemView.findViewById(R.id.tv_comment_count);
            mClickCountTv = (TextView) itemView.findViewById(R.id.tv_click_count);

            // Other types leave the operation fields null and hide the publish state text.
            if (which == TYPE_PERSONAL) {
                mOperationView = itemView.findViewById(R.id.layout_operation);
                mEditBt = (Button) itemView.findViewById(R.id.btn_edit);
                mDeleteBt = (Button) itemView.findViewById(R.id.btn_delete);
            } else {
                mStateTv.setVisibility(View.GONE);
            }
        }
    }

    public interface OnStartEditListener {
        void onStartEdit(int position, COMMUNITY item);
    }

    public interface OnDeleteListener {
        void onDelete(int position, COMMUNITY item);
    }
}
