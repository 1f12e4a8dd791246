/*
 * Shows one community post as a list: a header row for the post itself, an optional row of
 * referred goods, then one row per comment. Row count and row kinds come from mDetail and
 * mComments, so nothing shows until setDetail stores a non-null detail, because getCount returns 0
 * while mDetail is null. getView asks getItemViewType for the row kind, inflates a matching holder
 * and binds it. Comment rows turn their list position back into an index in mComments by
 * subtracting the header and, when goods exist, the goods row. Avatar taps in the header and in
 * comment rows open UserProfileActivity with that poster's user id.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;
import module.home.activity.UserProfileActivity;

import brarilia.protocol.COMMENT;
import brarilia.protocol.COMMUNITY_DETAIL;

/**
 * community detail 页列表
 *
 */
public class CommunityDetailAdapter extends BaseAdapter {
    /**
     * Row kinds returned by getItemViewType: position 0 is always the header, position 1 is the
     * goods row only when hasReferredGoods holds, and every other position is a comment.
     */
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_RECOMMEND = 2;
    private final static int TYPE_ITEM = 3;

    /**
     * Callback that takes a goods id, kept in mIterface once setIAddShopCartInterface is called.
     */
    public interface IAddShopCartInterface {
        void addShopCart(String goodsId);
    }

    private final Context mContext;

    private final LayoutInflater mInflater;

    private COMMUNITY_DETAIL mDetail;

    /**
     * Comments shown under the header, filled from the detail or from setDataSet; indexed by
     * comment position, not by list position.
     */
    private final ArrayList<COMMENT> mComments;

    /**
     * Goods adapter created on the first bind of the goods row and reused on later binds.
     */
    private ReferredGoodsAdapter mAdapter;

    private IAddShopCartInterface mIterface;

    public void setIAddShopCartInterface(IAddShopCartInterface listener){
        mIterface = listener;
    }

    public CommunityDetailAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mComments = new ArrayList<>();
    }

    /**
     * Replaces every held comment with the given list; a null or empty list keeps the current
     * comments and skips the refresh.
     */
    public void setDataSet(List<COMMENT> list) {
        if (list != null && !list.isEmpty()) {
            mComments.clear();
            mComments.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at a comment index, where 0 is the first comment under the header, and shifts later
     * comments down; an index past the size throws IndexOutOfBoundsException as ArrayList does.
     */
    public void add(int position, COMMENT comment){
        mComments.add(position, comment);
        notifyDataSetChanged();
    }

    /**
     * A detail with an empty comment list keeps the comments already held, so comments from
     * setDataSet survive; a null detail is stored but triggers no refresh.
     */
    public void setDetail(COMMUNITY_DETAIL detail) {
        mDetail = detail;
        if (mDetail != null) {
            if (!mDetail.comment.isEmpty()){
                mComments.clear();
                mComments.addAll(mDetail.comment);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Header plus comments plus one goods row when goods exist: 3 comments with a non-empty
        // goodsList give 1 + 3 + 1 = 5 rows, while a null mDetail gives 0.
        int count = 0;
        if (mDetail != null) {
            int size = 1 + mComments.size();
            if (hasReferredGoods(mDetail)){
                count = 1;
            }
            count += size;
        }
        return count;
    }

    @Override
    public COMMENT getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and view are inflated on every call and convertView is not used, so each
        // row always gets the layout of its own kind.
        int type = getItemViewType(position);
        ViewHolder holder;
        holder = createViewHolder(position, parent);
        switch (type){
            case TYPE_HEADER:
                onBindHeaderView((HeaderViewHolder) holder, position);
                break;
            case TYPE_RECOMMEND:
                onBindRecommendView((RecommendViewHolder) holder, position);
                break;
            case TYPE_ITEM:
                onBindItemViewHolder((ItemViewHolder) holder, position);
                break;
        }
        return holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 is the header even when goods exist.
        if (position == 0){
            return TYPE_HEADER;
        }else if (hasReferredGoods(mDetail) && position == 1){
            return TYPE_RECOMMEND;
        }else {
            return TYPE_ITEM;
        }
    }

    /**
     * The holder class picked here matches the cast that getView makes for the same position's row
     * kind.
     */
    private ViewHolder createViewHolder(int position, ViewGroup parent){
        ViewHolder holder;
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEADER){
            holder = new HeaderViewHolder(mInflater.inflate(R.layout.item_community_detail_header, parent, false));
        }else if (itemViewType == TYPE_RECOMMEND){
            holder = new RecommendViewHolder(mInflater.inflate(R.layout.item_community_detail_recommend, parent, false));
        }else {
            holder = new ItemViewHolder(mInflater.inflate(R.layout.item_community_detail_comment, parent, false));
        }
        return holder;
    }

    //绑定头部布局
    void onBindHeaderView(HeaderViewHolder holder, int position){
        if (mDetail != null){
            ImageLoaderUtils.getInstance().setImage(holder.mAvatarIv, mDetail.avatar);
            holder.mNameTv.setText(mDetail.name);
            holder.mRankTv.setText(mDetail.rank);
            // An unparsable rank_color, or a background that is not a GradientDrawable, is caught
            // and logged, and the badge keeps its current color. The drawable is mutated so that
            // other badges keep theirs.
            try {
                int rank_color = Color.parseColor(mDetail.rank_color);
                GradientDrawable gd = (GradientDrawable) holder.mRankTv.getBackground().mutate();
                gd.setColor(rank_color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mDateTv.setText(mDetail.create_at.date);
            holder.mContentTv.setText(mDetail.content);
            // A null or empty photo array hides the grid; otherwise a new GridImageAdapter is
            // built from the array on each bind.
            if (mDetail.photo == null || mDetail.photo.length == 0){
                holder.mGridImage.setVisibility(View.GONE);
            }else {
                holder.mGridImage.setVisibility(View.VISIBLE);
                GridImageAdapter adapter = new GridImageAdapter(mContext, mDetail.photo);
                holder.mGridImage.setAdapter(adapter);
            }
            holder.mCommentCountTv.setText(String.valueOf(mDetail.comment_count));
            holder.mFavoriteCountTv.setText(String.valueOf(mDetail.favorite));
            holder.mClickCountTv.setText(String.valueOf(mDetail.click_count));
            // mContext must be an Activity, because the click casts it to call
            // overridePendingTransition.
            holder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, UserProfileActivity.class).putExtra("USER_ID", mDetail.user_id));
                    ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
            // The indicator shows only when no goods row sits between the header and the first
            // comment.
            if (hasReferredGoods(mDetail)){
                holder.mIndicator.setVisibility(View.GONE);
            }else {
                holder.mIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onBindRecommendView(RecommendViewHolder holder, int position) {
        if (mDetail != null){
            // The goods adapter is built once and takes the goods of the detail bound now.
            if (mAdapter == null){
                mAdapter = new ReferredGoodsAdapter(mContext, false);
            }
            // Goods are set on every bind, so a newly stored detail refreshes the shared adapter's
            // items.
            mAdapter.setItems(mDetail.goodsList);
            holder.mGridView.setAdapter(mAdapter);
        }
    }

    private void onBindItemViewHolder(ItemViewHolder holder, int position) {
        // With goods, list position 2 gives 2 - 1 - 1 = 0, the first comment; without goods,
        // position 1 gives 1 - 1 - 0 = 0.
        int realPostion = position - 1 - (hasReferredGoods(mDetail)?1:0);
        final COMMENT comment = getItem(realPostion);
        ImageLoaderUtils.getInstance().setImage(holder.mAvatarIv, comment.avatar);
        holder.mNameTv.setText(comment.name);
        holder.mDateTv.setText(comment.add_time);
        holder.mContentTv.setText(comment.content);
        holder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, UserProfileActivity.class).putExtra("USER_ID", comment.user_id));
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The row's first child is hidden for the first comment and shown for every later one.
        ViewGroup vg = (ViewGroup) holder.itemView;
        if (realPostion == 0){
            vg.getChildAt(0).setVisibility(View.GONE);
        }else {
            vg.getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row view; the generic findViewById casts to the type of the field it is assigned
     * to, so a field of the wrong view type fails with ClassCastException at that assignment.
     */
    private static abstract class ViewHolder{
        View itemView;

        ViewHolder(View itemView){
            this.itemView = itemView;
        }

        <T> T findViewById(int id){
            return (T) itemView.findViewById(id);
        }

    }

    private static class HeaderViewHolder extends ViewHolder{
        SimpleDraweeView mAvatarIv;
        TextView mNameTv;
        TextView mRankTv;
        TextView mDateTv;
        TextView mContentTv;
        TextView mCommentCountTv;
        TextView mFavoriteCountTv;
        TextView mClickCountTv;
        GridView mGridImage;
        View mIndicator;

        HeaderViewHolder(View itemView) {
            super(itemView);
            mAvatarIv = findViewById(R.id.iv_user_avatar);
            mNameTv = findViewById(R.id.tv_user_name);
            mRankTv = findViewById(R.id.tv_rank_level);
            mDateTv = findViewById(R.id.tv_create_date);
            mContentTv = findViewById(R.id.tv_content);
            mCommentCountTv = findViewById(R.id.tv_comment_count);
            mFavoriteCountTv = findViewById(R.id.tv_favorite_count);
            mClickCountTv = findViewById(R.id.tv_click_count);
            mGridImage = findViewById(R.id.grid_images);
            mIndicator = findViewById(R.id.comment_top_indicator);
        }
    }

    private static class RecommendViewHolder extends ViewHolder{
        GridView mGridView;
        RecommendViewHolder(View itemView) {
            super(itemView);
            mGridView = findViewById(R.id.grid_recommend_goods);
        }
    }

    private static class ItemViewHolder extends ViewHolder{
        SimpleDraweeView mAvatarIv;
        TextView mNameTv;
        TextView mContentTv;
        TextView mDateTv;
        ItemViewHolder(View itemView) {
            super(itemView);
            mAvatarIv = findViewById(R.id.iv_user_avatar);
            mNameTv = findViewById(R.id.tv_user_name);
            mContentTv = findViewById(R.id.tv_comment_content);
            mDateTv = findViewById(R.id.tv_create_date);
        }
    }

    /**
     * The detail must be non-null; getItemViewType reaches this only for positions of 1 or more,
     * which exist only once mDetail is set.
     */
    private boolean hasReferredGoods(COMMUNITY_DETAIL detail){
        return detail.goodsList != null && !detail.goodsList.isEmpty();
    }
}
