/*
 * Checks the user's own community posts: the state shown for each post, editing a refused post
 * through PublishActivity, and deleting a post after the confirm dialog. It borrows rows and text
 * from CommunityActivityTest. At the end it builds a second activity to show that the edit and the
 * delete reached the server, not only the adapter.
 */
package module.user.activity;

import static module.home.activity.CommunityActivityTest.rows;
import static module.home.activity.CommunityActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import module.home.activity.PublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import brarilia.protocol.COMMUNITY;
import uikit.component.view.XListView;

public class MyCommunityArticleActivityTest extends ServerTestCase {

    @Test
    public void editAndDeleteChangeTheList() throws Exception {
        signIn("test", "123456");
        Activity mine = Robolectric.buildActivity(MyCommunityArticleActivity.class).setup().get();
        XListView list = mine.findViewById(R.id.list_my_community);
        // The adapter is taken once and re-read later, so the awaits rely on the screen updating
        // this same adapter.
        ListAdapter posts = rows(list);
        await(() -> posts.getCount() == 6);
        View refused = posts.getView(0, null, list);
        assertEquals("审核失败", text(refused, R.id.tv_publish_sate));
        assertEquals("审核中", text(posts.getView(1, null, list), R.id.tv_publish_sate));
        // The third post's operation buttons are hidden, unlike those of the first two posts.
        assertEquals(View.GONE, posts.getView(2, null, list).findViewById(R.id.layout_operation).getVisibility());

        refused.findViewById(R.id.btn_edit).performClick();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText content = publish.findViewById(R.id.edit_publish_content);
        assertEquals("广告链接合集", content.getText().toString());
        content.setText("好物链接合集");
        publish.findViewById(R.id.btn_publish).performClick();
        await(publish::isFinishing);
        // the list reloads with the edited post
        await(() -> "好物链接合集".equals(((COMMUNITY) posts.getItem(0)).content));

        posts.getView(1, null, list).findViewById(R.id.btn_delete).performClick();
        // Deleting asks for confirmation, and the yes button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(() -> posts.getCount() == 5);
        XListView again = Robolectric.buildActivity(MyCommunityArticleActivity.class).setup().get()
                .findViewById(R.id.list_my_community);
        // A second screen loads the list afresh: five posts remain, with the edited one still
        // first.
        await(() -> rows(again).getCount() == 5);
        ListAdapter reloaded = rows(again);
        assertEquals("好物链接合集", ((COMMUNITY) reloaded.getItem(0)).content);
        assertEquals("敏感肌的洁面选择", ((COMMUNITY) reloaded.getItem(4)).content);
    }
}
