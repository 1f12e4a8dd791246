/*
 * Lists the payment types held in the list it is given and marks one row as chosen. The caller
 * picks a row with select, which redraws every row, and reads the choice back with selected.
 * getView sets the choice icon on every bind, so recycled rows never keep a stale mark.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import brarilia.protocol.PAYMENT_TYPE;

/**
 * The ways to pay, one row each, with a mark on the chosen one.
 */
public class PayListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PAYMENT_TYPE> list;
    /**
     * -1 matches no position, so every row shows the unchosen icon until select is called.
     */
    private int selected = -1;

    public PayListAdapter(Context context, ArrayList<PAYMENT_TYPE> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Chooses the row at position.
     */
    public void select(int position) {
        // The position is stored without a bounds check. Any value outside the list simply leaves
        // every row unmarked.
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * The chosen row, or -1 before any is chosen.
     */
    public int selected() {
        return selected;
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to reuse. Its text and icon are set below
        // every time, so reused rows are rebound in full.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.pay_item_name);
        ImageView choice = (ImageView) convertView.findViewById(R.id.pay_item_choice);
        name.setText(list.get(position).name);
        name.setTextSize(ThemeCenter.getInstance().getH2Size());
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        // Exactly one row, the one equal to selected, gets the choice icon. All the others get the
        // unchoice icon.
        choice.setImageBitmap(position == selected ? ThemeCenter.getInstance().getChoiceIcon()
                : ThemeCenter.getInstance().getUnChoiceIcon());
        return convertView;
    }
}
