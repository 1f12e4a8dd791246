/*
 * Robolectric test of another user's profile page while signed in. The header, photo gallery and
 * posts load from the server into one list, and the private message button opens a chat, or the
 * login screen once the session is logged out.
 */
package module.home.activity;

import static module.home.activity.CommunityActivityTest.rows;
import static module.home.activity.CommunityActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import module.user.activity.PrivateMessageChatActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import brarilia.SESSION;
import uikit.component.view.XListView;

public class UserProfileActivityTest extends ServerTestCase {

    @Test
    public void otherUserShowsHeaderGalleryPostsAndMessageButton() throws Exception {
        signIn("test", "123456");
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra(UserProfileActivity.USER_ID, "2");
        Activity page = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        XListView list = page.findViewById(R.id.list_user_profile);
        // Six is the count of post rows in the wrapped adapter, apart from the header and gallery
        // positions.
        await(() -> rows(list).getCount() == 6);

        // Positions 1 and 2 of the full adapter are the profile header and the gallery, and post
        // rows come after them.
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("小美", text(header, R.id.tv_profile_header_name));
        assertEquals("杭州市", text(header, R.id.tv_profile_header_address));
        View gallery = list.getAdapter().getView(2, null, list);
        assertEquals(2, ((ViewGroup) gallery.findViewById(R.id.layout_profile_photo_container)).getChildCount());
        // The gallery holds two photo views, and its count label reads six articles.
        assertEquals("文章(6)", text(gallery, R.id.tv_user_community_count));
        assertEquals("夏季控油小窍门", text(rows(list).getView(0, null, list), R.id.tv_content));

        View message = header.findViewById(R.id.view_profile_header_private_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        message.performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivateMessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("TO_USER_ID"));

        // Logging out leaves the same button in place, but its tap now goes to UserLoginActivity.
        SESSION.getInstance().logout();
        message.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
