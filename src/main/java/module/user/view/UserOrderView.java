/*
 * The profile tab's row of order-status entries. onFinishInflate makes this view the click handler
 * of each entry, and bindData applies theme text sizes and colours. A click opens the orders
 * screen filtered by the status at the same array index as the clicked entry, or the login screen
 * when no one is logged in.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import module.tradecore.activity.OrdersActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.ENUM_ORDER_STATUS;

/**
 * The profile tab's order row: one entry per order status, each opening the orders of that
 * status (the login screen for a guest).
 */
public class UserOrderView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept in step with ENTRY_STATUS: the entry at index i opens orders of the status at index i,
     * so both arrays need the same length and order.
     */
    private static final int[] ENTRY_IDS = {R.id.user_order_created, R.id.user_order_paid, R.id.user_order_delivering,
            R.id.user_order_finished};
    private static final ENUM_ORDER_STATUS[] ENTRY_STATUS = {ENUM_ORDER_STATUS.CREATED, ENUM_ORDER_STATUS.PAID,
            ENUM_ORDER_STATUS.DELIVERING, ENUM_ORDER_STATUS.FINISHED};

    public UserOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Styles the row with the current theme.
     */
    public void bindData() {
        // The title uses H2 size and the main text colour; each entry uses H5 size and the grey
        // colour.
        TextView title = (TextView) findViewById(R.id.user_order_title);
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        for (int id : ENTRY_IDS) {
            TextView entry = (TextView) findViewById(id);
            entry.setTextSize(ThemeCenter.getInstance().getH5Size());
            entry.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        }
    }

    @Override
    public void onClick(View v) {
        // The context must be an Activity, since it is cast for the transition animation.
        Intent intent;
        if (SESSION.getInstance().getIsLogin()) {
            intent = new Intent(getContext(), OrdersActivity.class);
            // The matching index picks the status value; for example, the paid entry at index 1
            // sends PAID. Only these ids get this listener, so a click always finds a match.
            for (int i = 0; i < ENTRY_IDS.length; i++) {
                if (v.getId() == ENTRY_IDS[i]) {
                    intent.putExtra(OrdersActivity.ORDER_TYPE, ENTRY_STATUS[i].value());
                }
            }
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            // Guests get the login screen, which slides in from the bottom rather than the right.
            intent = new Intent(getContext(), UserLoginActivity.class);
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }
}
