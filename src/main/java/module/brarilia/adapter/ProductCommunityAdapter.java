/*
 * Adapts SIMPLE_COMMUNITY items through BaseListAdapter, taking the list at construction via
 * setItems. The ViewHolder applies theme text sizes and colors once, when a row is created.
 * onBindViewHolder fills the avatar, name and content and sets a click that starts
 * CommunityDetailActivity for the bound item.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.home.activity.CommunityDetailActivity;

import brarilia.protocol.SIMPLE_COMMUNITY;

import uikit.component.BaseListAdapter;
import uikit.component.BaseViewHolder;

/**
 * The community posts that name a product, in the goods detail header; a tap opens the post.
 */
public class ProductCommunityAdapter extends BaseListAdapter<SIMPLE_COMMUNITY, ProductCommunityAdapter.ViewHolder> {

    public ProductCommunityAdapter(Context context, ArrayList<SIMPLE_COMMUNITY> list) {
        super(context);
        setItems(list);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.product_community_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SIMPLE_COMMUNITY item = getItem(position);
        holder.setImage(R.id.product_community_item_avatar, item.avatar);
        holder.setText(R.id.product_community_item_name, item.name);
        holder.setText(R.id.product_community_item_content, item.content);
        // The listener is replaced on every bind, so a reused row always opens the item currently
        // bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IS_VIDEO is true only for a community_type exactly equal to video;
                // TextUtils.equals treats a null type as unequal, giving false.
                getContext().startActivity(new Intent(getContext(), CommunityDetailActivity.class)
                        .putExtra("COMMUNITY_ID", item.community_id)
                        .putExtra("IS_VIDEO", TextUtils.equals(item.community_type, "video")));
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Styling sits in the constructor, so it runs once per created row, not on each bind.
            setTextSize(R.id.product_community_item_name, ThemeCenter.getInstance().getH5Size());
            setTextColor(R.id.product_community_item_name, ThemeCenter.getInstance().getTextGrayColor());
            setTextSize(R.id.product_community_item_content, ThemeCenter.getInstance().getH4Size());
            setTextColor(R.id.product_community_item_content, ThemeCenter.getInstance().getTextColor());
        }
    }
}
