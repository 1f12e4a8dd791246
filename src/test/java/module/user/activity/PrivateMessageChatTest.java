/*
 * Checks a private message thread from both sides. One user sees the thread and sends a message;
 * after switching accounts, the other user's thread shows that message as received. chat starts
 * the screen with the peer's id and name and awaits the expected message count.
 */
package module.user.activity;

import static module.user.activity.ThemesTest.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import app.ServerTestCase;

import brarilia.SESSION;

import com.nizaima.pechoin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import module.user.adapter.ChatMessageAdapter;

public class PrivateMessageChatTest extends ServerTestCase {

    private PrivateMessageChatActivity chat(String toId, String toName, int messages) throws InterruptedException {
        PrivateMessageChatActivity a = Robolectric.buildActivity(PrivateMessageChatActivity.class,
                new Intent(app, PrivateMessageChatActivity.class)
                        .putExtra(PrivateMessageChatActivity.TO_USER_ID, toId)
                        .putExtra(PrivateMessageChatActivity.TO_USER_NAME, toName)).setup().get();
        ListView list = a.findViewById(R.id.chat_message_list);
        // The thread loads after setup, so the adapter must reach the given count before the
        // screen is returned.
        await(() -> list.getAdapter().getCount() == messages);
        return a;
    }

    @Test
    public void threadShowsAndASentMessageJoinsItAndTheOtherUsersThread() throws Exception {
        signIn("test", "123456");
        PrivateMessageChatActivity a = chat("2", "小美", 3);
        assertEquals("小美", text(a.getWindow().getDecorView(), R.id.user_top_view_title));
        ListView list = a.findViewById(R.id.chat_message_list);
        ChatMessageAdapter thread = (ChatMessageAdapter) list.getAdapter();
        // Received messages fill the receiver text view and sent ones the sender view.
        assertEquals("你好，面霜好用吗？", text(thread.getView(0, null, list), R.id.tv_receiver_text));
        assertEquals("挺好用的，推荐！", text(thread.getView(1, null, list), R.id.tv_sender_text));

        ((EditText) a.findViewById(R.id.chat_input)).setText("明天见");
        a.findViewById(R.id.chat_send_btn).performClick();
        await(() -> thread.getCount() == 4);
        assertEquals("明天见", text(thread.getView(3, null, list), R.id.tv_sender_text));
        // Sending clears the input field.
        assertEquals("", ((EditText) a.findViewById(R.id.chat_input)).getText().toString());

        // Logs out before signing in as the other user, whose thread with user 1 now holds 4
        // messages, the new one last as received.
        SESSION.getInstance().logout();
        signIn("alice", "654321");
        PrivateMessageChatActivity other = chat("1", "测试用户", 4);
        ListView otherList = other.findViewById(R.id.chat_message_list);
        assertEquals("明天见", text(otherList.getAdapter().getView(3, null, otherList), R.id.tv_receiver_text));
    }
}
