/*
 * Drives the order screens under Robolectric against the test server. The profile's order entry
 * and a home-card shortcut both open OrdersActivity, whose tabs filter the signed-in user's
 * orders, and its pay button leads on to PayListActivity. Each test signs in first. Each next
 * screen is built from the Intent the previous one recorded through
 * shadowOf(...).getNextStartedActivity(), so every step depends on the click before it having
 * started exactly that activity. The static helpers read the list past its header and footer
 * views, because the adapter counts those too.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ServerTestCase;

import com.nizaima.pechoin.R;
import com.unionpay.UPPayAssistEx;

import module.tradecore.alixpay.AlixPayActivity;
import module.user.view.UserOrderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brarilia.model.OrderInfoModel;
import brarilia.protocol.ORDER;

public class OrdersActivityTest extends ServerTestCase {

    /**
     * Counts data rows only: with 1 header and 1 footer around 2 orders the adapter reports 4, and
     * this returns 4 - 1 - 1 = 2.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Turns a data index into an adapter position by skipping the headers, so with one header row
     * 0 is adapter position 1. Passing null as convertView builds a fresh view on each call, so
     * assertions see the current data.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if no view has that id.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void profileEntryListsTheUsersOrdersOfEachStatus() throws Exception {
        signIn("test", "123456");
        // A bare Activity hosts the inflated UserOrderView, so the Intent started by the entry's
        // click is recorded on this host and can be replayed into OrdersActivity.
        Activity host = Robolectric.setupActivity(Activity.class);
        UserOrderView entries = (UserOrderView) View.inflate(host, R.layout.user_order_layout, null);
        entries.bindData();
        entries.findViewById(R.id.user_order_paid).performClick();
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = orders.findViewById(R.id.orders_list);
        // The list is filled from the server after setup, so the row count is awaited rather than
        // read at once; the paid tab is expected to hold one order.
        await(() -> rows(list) == 1);
        assertEquals("花语美妆店", text(row(list, 0), R.id.order_item_shop));
        assertEquals("待发货", text(row(list, 0), R.id.order_item_status));
        // An order that is already paid shows no pay button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.order_item_pay).getVisibility());

        orders.findViewById(R.id.orders_tab_created).performClick();
        // Switching tabs reloads the list, and the old count stays until the reply arrives, so the
        // new count of 2 is awaited before any row is read.
        await(() -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("合计：￥162.00", text(newest, R.id.order_item_total));
        assertEquals("温和洁面乳 ×2  ￥69.00\n滋润护手霜 ×1  ￥39.00", text(newest, R.id.order_item_goods));
        assertEquals(2, ((ListView) newest.findViewById(R.id.order_item_promos)).getAdapter().getCount());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.order_item_pay).getVisibility());
        assertEquals("合计：￥128.00", text(row(list, 1), R.id.order_item_total));

        orders.findViewById(R.id.orders_tab_delivering).performClick();
        // The empty tab is checked by its empty view becoming visible, which confirms both that
        // the reply came and that the empty state is shown.
        await(() -> orders.findViewById(R.id.orders_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    @Test
    public void homeShortcutPayOpensCheckoutAndNoChannelPaysTheOrder() throws Exception {
        signIn("test", "123456");
        Activity home = Robolectric.setupActivity(Activity.class);
        View.inflate(home, R.layout.card_default_view_item, null).findViewById(R.id.card_default_item_order).performClick();
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = orders.findViewById(R.id.orders_list);
        // This shortcut opens the unpaid orders: two rows, with the ￥162.00 order first, as in the
        // test above.
        await(() -> rows(list) == 2);
        row(list, 0).findViewById(R.id.order_item_pay).performClick();
        PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        TextView total = pay.findViewById(R.id.pay_total_price);
        ListView methods = pay.findViewById(R.id.pay_list);
        // The total and the method adapter are both filled by replies, so the test waits for both
        // before counting the three methods.
        await(() -> total.getText().toString().equals("￥162.00") && methods.getAdapter() != null);
        assertEquals(3, methods.getAdapter().getCount());

        // Method 0 starts AlixPayActivity, which finishes at once here. Its result is fed back to
        // the checkout by hand so the checkout's result handling runs.
        choose(methods, 0);
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        Activity alix = Robolectric.buildActivity(AlixPayActivity.class, alipay).setup().get();
        assertTrue(alix.isFinishing());
        assertEquals("支付宝未完成支付", ShadowToast.getTextOfLatestToast());
        shadowOf(pay).receiveResult(alipay, shadowOf(alix).getResultCode(), shadowOf(alix).getResultIntent());
        // An unfinished payment leaves the checkout open so another method can be picked.
        assertFalse(pay.isFinishing());

        choose(methods, 1);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        choose(methods, 2); // UnionPay's client is left without paying
        // This method is started for result, unlike the first, so its Intent is read with
        // getNextStartedActivityForResult.
        Intent unionpay = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity client = Robolectric.buildActivity(UPPayAssistEx.Client.class, unionpay).setup().get();
        shadowOf(pay).receiveResult(unionpay, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // Reads order 3 back from the server: status 0 after all three attempts shows that none of
        // them changed the order.
        OrderInfoModel info = new OrderInfoModel(app);
        info.getOrderDetail(listener, "3", null);
        await(() -> !replies.isEmpty());
        assertEquals(0, info.order.status);
    }

    @Test
    public void unionPayClientLeftWithNoResultDataKeepsCheckoutOpen() throws Exception {
        signIn("test", "123456");
        ORDER order = new ORDER();
        order.id = "3";
        // The ORDER extra carries only the id. The total still becomes ￥162.00, so the checkout
        // loads the rest of the order itself.
        Intent intent = new Intent(app, PayListActivity.class).putExtra(PayListActivity.ORDER, order);
        PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
        ListView methods = pay.findViewById(R.id.pay_list);
        TextView total = pay.findViewById(R.id.pay_total_price);
        await(() -> total.getText().toString().equals("￥162.00") && methods.getAdapter() != null);
        choose(methods, 2);
        Intent unionpay = shadowOf(pay).getNextStartedActivityForResult().intent;
        // A cancel with a null data Intent must neither crash nor close the checkout.
        shadowOf(pay).receiveResult(unionpay, Activity.RESULT_CANCELED, null);
        assertFalse(pay.isFinishing());
    }

    /** Taps a payment method and waits until the pay request has been answered. */
    private static void choose(ListView methods, int position) throws InterruptedException {
        // getChildAt needs the position to be among the laid-out children. The spinner is taken
        // right after the click, so it is the dialog this click showed.
        methods.performItemClick(methods.getChildAt(position), position, position);
        Dialog spinner = ShadowDialog.getLatestDialog();
        await(() -> !spinner.isShowing());
    }
}
