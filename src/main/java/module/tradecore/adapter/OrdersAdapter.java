/*
 * Binds each ORDER to an orders_item row with its shop name, a status text, one line per product,
 * a nested promos list and the total. The pay button is shown only for orders in CREATED status.
 * It opens PayListActivity with the order and ORDER_LIST as the source, so the checkout knows it
 * was reached from this list.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.Utils;

import module.tradecore.activity.PayListActivity;

import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.ORDER;
import brarilia.protocol.ORDER_GOODS;

import uikit.component.BaseListAdapter;
import uikit.component.BaseViewHolder;

/**
 * One row per order: shop, status, products, promos and total. An unpaid order has a pay button
 * that opens the checkout.
 */
public class OrdersAdapter extends BaseListAdapter<ORDER, OrdersAdapter.ViewHolder> {

    /**
     * item.status indexes this array directly, so only statuses 0 to 3 have a text; any other
     * value throws when the row is bound.
     */
    private static final int[] STATUS_TEXT = {R.string.order_created, R.string.order_paid, R.string.order_delivering,
            R.string.order_finished};

    public OrdersAdapter(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.orders_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ORDER item = getItem(position);
        String rmb = getContext().getString(R.string.RMB_one);
        holder.setText(R.id.order_item_shop, item.shop.name);
        holder.setText(R.id.order_item_status, getContext().getString(STATUS_TEXT[item.status]));
        holder.setTextColor(R.id.order_item_status, ThemeCenter.getInstance().getPrimaryColor());
        StringBuilder goods = new StringBuilder();
        // Each product becomes one line of the form name ×amount, two spaces, the currency sign
        // and the formatted price. Lines are joined with newlines and there is no leading one, so
        // two goods give two lines.
        for (ORDER_GOODS g : item.goods) {
            goods.append(goods.length() == 0 ? "" : "\n").append(g.name).append(" ×").append(g.amount)
                    .append("  ").append(rmb).append(Utils.formatBalance(g.price));
        }
        holder.setText(R.id.order_item_goods, goods.toString());
        ListView promos = holder.findViewById(R.id.order_item_promos);
        // Each bind creates a fresh PromosDetailAdapter. The nested list is hidden when the order
        // has no promos.
        promos.setAdapter(new PromosDetailAdapter(getContext(), item.promos));
        promos.setVisibility(item.promos.isEmpty() ? View.GONE : View.VISIBLE);
        holder.setText(R.id.order_item_total, getContext().getString(R.string.order_total) + rmb + Utils.formatBalance(item.total));
        holder.setTextColor(R.id.order_item_total, ThemeCenter.getInstance().getTextColor());
        View pay = holder.findViewById(R.id.order_item_pay);
        // The pay button is visible only when the status equals CREATED's value; every other
        // status hides it.
        pay.setVisibility(item.status == ENUM_ORDER_STATUS.CREATED.value() ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled row pays for the order it
        // currently shows; the final item is captured here.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PayListActivity.class);
                intent.putExtra(PayListActivity.ORDER, item);
                intent.putExtra(PayListActivity.SOURCE_TYPE, PayListActivity.ORDER_LIST);
                getContext().startActivity(intent);
            }
        });
    }
}
