/*
 * Binds ADDRESS items to address_item rows through BaseListAdapter. createViewHolder inflates a
 * row, and onBindViewHolder fills it for a position from getItem. This class never sets the items
 * itself, so the caller must hand the list to the base adapter.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import brarilia.protocol.ADDRESS;

import uikit.component.BaseListAdapter;
import uikit.component.BaseViewHolder;

/**
 * One row per delivery address: receiver, phone, address, and a mark on the default one.
 */
public class AddressAdapter extends BaseListAdapter<ADDRESS, AddressAdapter.ViewHolder> {

    public AddressAdapter(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the row takes its layout params from parent but is not added to
        // it; the list adds the row itself.
        return new ViewHolder(getLayoutInflater().inflate(R.layout.address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ADDRESS item = getItem(position);
        holder.setText(R.id.address_item_name, item.name);
        holder.setText(R.id.address_item_mobile, item.mobile);
        holder.setText(R.id.address_item_address, item.address);
        // Theme colors are set on every bind, not once per holder, so a recycled row picks up the
        // colors current at bind time.
        holder.setTextColor(R.id.address_item_name, ThemeCenter.getInstance().getTextColor());
        holder.setTextColor(R.id.address_item_address, ThemeCenter.getInstance().getTextGrayColor());
        holder.setBackgroundColor(R.id.address_item_default, ThemeCenter.getInstance().getPrimaryColor());
        // Only is_default == 1 shows the mark; 0 or any other value gives GONE, which also frees
        // its space. Both branches are needed because holders are reused: without the GONE branch,
        // a row that once showed the mark would keep it.
        holder.setVisibility(R.id.address_item_default, item.is_default == 1 ? View.VISIBLE : View.GONE);
    }
}
