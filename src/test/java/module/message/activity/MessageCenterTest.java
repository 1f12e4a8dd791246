/*
 * Robolectric tests of the message screens. They check the center's conversation rows, unread dots
 * and newest system and order messages. They also check the system and order lists, whose rows
 * open their linked screens, and the order entry when logged out.
 */
package module.message.activity;

import static module.user.activity.ThemesTest.rows;
import static module.user.activity.ThemesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.SearchActivity;
import module.user.activity.PrivateMessageChatActivity;
import module.user.activity.UserLoginActivity;

public class MessageCenterTest extends ServerTestCase {

    @Test
    public void centerShowsNewestMessagesWithUnreadDotsAndTheConversations() throws Exception {
        signIn("test", "123456");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = a.findViewById(R.id.message_center_list);
        // The conversations and both unread dots load separately, so all three are awaited before
        // anything is read.
        await(() -> rows(list).getCount() == 2
                && a.findViewById(R.id.message_center_order_unread).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.message_center_message_unread).getVisibility() == View.VISIBLE);
        // The two descriptions are read from the window's decor view, as they sit outside the
        // list.
        assertEquals("本周六会员日全场八折", text(a.getWindow().getDecorView(), R.id.message_center_message_desc));
        assertEquals("您的订单 201805150001 已签收", text(a.getWindow().getDecorView(), R.id.message_center_order_desc));

        View newest = rows(list).getView(0, null, list);
        assertEquals("阿强", text(newest, R.id.tv_message_from_user));
        assertEquals("请问护手霜是哪款？", text(newest, R.id.tv_message_content));
        // The unread count of the newest conversation is shown as text.
        assertEquals("1", text(newest, R.id.tv_message_unread));
        newest.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivateMessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra(PrivateMessageChatActivity.TO_USER_ID));
    }

    @Test
    public void systemAndOrderListsShowTheMessagesAndARowFollowsItsLink() throws Exception {
        signIn("test", "123456");
        MessageListActivity system = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView list = system.findViewById(R.id.message_list);
        await(() -> rows(list).getCount() == 3);
        assertEquals("会员日", text(rows(list).getView(0, null, list), R.id.message_item_title));
        // Tapping a system message follows its link, here a search, and opens SearchActivity with
        // its keyword.
        rows(list).getView(0, null, list).performClick();
        Intent next = shadowOf(system).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("面霜", next.getStringExtra("keyword"));

        LogisticsMessageListActivity orders = Robolectric.buildActivity(LogisticsMessageListActivity.class).setup().get();
        ListView orderList = orders.findViewById(R.id.message_list);
        await(() -> rows(orderList).getCount() == 2);
        assertEquals("订单已签收", text(rows(orderList).getView(0, null, orderList), R.id.logistics_message_item_title));
        // Tapping an order message opens GoodsDetailActivity with the product id from its link.
        rows(orderList).getView(0, null, orderList).performClick();
        next = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("product_id"));
    }

    @Test
    public void loggedOutOrderMessagesOpenLogin() throws Exception {
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // System messages load without signing in, so their description shows the screen is ready
        // before the tap.
        await(() -> text(a.getWindow().getDecorView(), R.id.message_center_message_desc).equals("本周六会员日全场八折"));
        // Without a session, the order entry opens UserLoginActivity.
        a.findViewById(R.id.message_center_order).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
