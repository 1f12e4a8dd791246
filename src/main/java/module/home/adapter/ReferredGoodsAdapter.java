/*
 * Backs a list of goods attached to a post, with an optional add row at the end. In edit mode,
 * getCount reports one extra row and getItemViewType maps it to the footer type. The footer opens
 * SimpleSearchActivity for a result and passes the ids of goods already listed. Item rows open
 * GoodsDetailActivity on tap and, only in edit mode, offer deletion through a confirmation dialog
 * on long press. The edit flag is fixed at construction.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.home.activity.PublishActivity;
import module.home.activity.SimpleSearchActivity;
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.COMMUNITY_DETAIL.Goods;

import uikit.component.BaseListAdapter;
import uikit.component.BaseViewHolder;
import uikit.component.MyDialog;

public class ReferredGoodsAdapter extends BaseListAdapter<Goods, BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean mEditMode;

    public ReferredGoodsAdapter(Context context, boolean editMode) {
        super(context);
        mEditMode = editMode;
    }

    @Override
    public int getCount() {
        // With three goods, edit mode gives 4 rows (the fourth is the add footer) and view mode
        // gives 3.
        int count = super.getCount();
        if (mEditMode) {
            count++;
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        // Covers both TYPE_ITEM and TYPE_FOOTER, so each layout is recycled separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below getItemCount are goods; the extra position that getCount adds in edit
        // mode falls at or past it and becomes the footer.
        return position < getItemCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = getLayoutInflater().inflate(R.layout.item_referred_goods, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = getLayoutInflater().inflate(R.layout.layout_add, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are read at click time, so they include any goods added or removed
                    // since the footer was bound.
                    Intent intent = new Intent(getActivityOrThrow(), SimpleSearchActivity.class);
                    intent.putStringArrayListExtra("SELECTED_IDS",
                            getGoodsIds());
                    // overridePendingTransition has to come right after the start call to apply
                    // the slide animation to this launch.
                    getActivityOrThrow().startActivityForResult(intent, PublishActivity.CODE_REQUEST_GOODS);
                    getActivityOrThrow()
                            .overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            final Goods item = getItem(position);
            viewHolder.setImage(R.id.referred_goods_image, item.img);
            viewHolder.setText(R.id.referred_goods_name, item.name);
            // item.price is put into the RMB_s format string as it stands, with no formatting.
            viewHolder.setText(R.id.referred_goods_price, getContext().getString(R.string.RMB_s, item.price));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                    intent.putExtra("product_id", item.goods_id);
                    getActivityOrThrow().startActivity(intent);
                }
            });
            // Without edit mode no long-press listener is set, so goods cannot be removed from
            // this list.
            if (mEditMode) {
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteTipDialog(item);
                        return true;
                    }
                });
            }
        }
    }

    public ArrayList<String> getGoodsIds() {
        ArrayList<String> arr = new ArrayList<>();
        // Ids come out in list order, duplicates included; an empty list gives an empty result.
        for (Goods item : getItems()) {
            arr.add(item.goods_id);
        }
        return arr;
    }

    private void showDeleteTipDialog(final Goods item) {
        final MyDialog dialog = new MyDialog(getContext(), "删除商品", "您确认删除这条商品吗？");
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The item is removed only after the user confirms; the negative button just
                // closes the dialog.
                removeItem(item);
            }
        });
        dialog.show();
    }

    private static class ItemViewHolder extends BaseViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private static class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
