/*
 * Adapts a list of SHOP objects to a ListView with the convertView and holder pattern. getView
 * inflates shop_item only when there is no view to reuse, caches the logo and three TextViews in
 * the tag with theme sizes and colors, then binds the shop at that position. A tap starts
 * GoodsListActivity with the shop's id and name. The public list is read on every call, so a
 * caller that changes it must notify the adapter.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.SHOP;

/**
 * Shop rows of the shop search: logo, name, description and goods count; a tap lists the shop's
 * goods.
 */
public class ShopsAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<SHOP> list;

    public ShopsAdapter(Context context, ArrayList<SHOP> list) {
        mContext = context;
        this.list = list;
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
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_item, parent, false);
            holder = new ViewHolder();
            holder.logo = (SimpleDraweeView) convertView.findViewById(R.id.shop_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.shop_item_name);
            holder.desc = (TextView) convertView.findViewById(R.id.shop_item_desc);
            holder.goods = (TextView) convertView.findViewById(R.id.shop_item_goods);
            holder.name.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.name.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.desc.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.desc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.goods.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.goods.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            // A reused row brings its cached holder, so the lookups and styling above run once per
            // row view.
            holder = (ViewHolder) convertView.getTag();
        }
        final SHOP shop = list.get(position);
        ImageLoaderUtils.getInstance().setImage(holder.logo, shop.logo.thumb);
        holder.name.setText(shop.name);
        holder.desc.setText(shop.desc);
        // goods_count is the format argument of shop_goods_count, so the string resource decides
        // how the count is worded.
        holder.goods.setText(mContext.getString(R.string.shop_goods_count, shop.goods_count));
        // A new listener capturing this position's shop is set on every bind, so a reused row
        // never opens the shop it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras shop_id and title match the ones ProductShopInfoView sends to
                // GoodsListActivity.
                mContext.startActivity(new Intent(mContext, GoodsListActivity.class)
                        .putExtra("shop_id", shop.id).putExtra("title", shop.name));
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        SimpleDraweeView logo;
        TextView name, desc, goods;
    }
}
