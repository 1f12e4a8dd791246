/*
 * Tests the community post detail screen: the post header, its referred goods, comments, like and
 * comment actions, and video posts playing in place of the title bar. `open` builds the activity
 * directly from an intent carrying the post id and video flag. The list checks reuse
 * `CommunityActivityTest`'s helpers.
 */
package module.home.activity;

import static module.home.activity.CommunityActivityTest.rows;
import static module.home.activity.CommunityActivityTest.text;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import app.ServerTestCase;

import cn.jzvd.JZVideoPlayer;

import com.nizaima.pechoin.R;

import module.home.view.VideoPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import uikit.component.view.XListView;

public class CommunityDetailActivityTest extends ServerTestCase {

    private CommunityDetailActivity open(String id, boolean video) {
        Intent intent = new Intent(app, CommunityDetailActivity.class)
                .putExtra(CommunityDetailActivity.COMMUNITY_ID, id).putExtra(CommunityDetailActivity.IS_VIDEO, video);
        return Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsPostThenLikeAndCommentCount() throws Exception {
        signIn("test", "123456");
        CommunityDetailActivity detail = open("1", false);
        XListView list = detail.findViewById(R.id.list_community_detail);
        ListAdapter rows = rows(list);
        // header, referred goods, two comments (newest first)
        await(() -> rows.getCount() == 4);
        assertEquals("冬季护肤的三个小技巧", text(rows.getView(0, null, list), R.id.tv_content));
        // Row 0 is the post header, which shows 12 favourites before the like.
        assertEquals("12", text(rows.getView(0, null, list), R.id.tv_favorite_count));
        // Row 2 is the newest comment.
        assertEquals("收藏了", text(rows.getView(2, null, list), R.id.tv_comment_content));

        detail.findViewById(R.id.btn_favorite).performClick();
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the comment field opens a dialog, so the test waits for it.
        detail.findViewById(R.id.edit_comment_content).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("很实用");
        dialog.findViewById(R.id.btn_comment_send).performClick();
        // Sending adds one comment, giving 5 rows.
        await(() -> rows.getCount() == 5);

        // The dialog is dismissed after sending.
        assertFalse(dialog.isShowing());
        // The new comment becomes the newest and sits at row 2.
        assertEquals("很实用", text(rows.getView(2, null, list), R.id.tv_comment_content));
        // The header counts now include this user's like and comment: 12 becomes 13, and the
        // comments number 3.
        assertEquals("13", text(rows.getView(0, null, list), R.id.tv_favorite_count));
        assertEquals("3", text(rows.getView(0, null, list), R.id.tv_comment_count));
    }

    @Test
    public void videoPostPlaysInPlaceOfTheTitleBar() throws Exception {
        String url = server.getUrl() + "/videos/post_2.mp4";
        // Registers the video URL with Robolectric's media player shadow, with a 60000 ms duration
        // and no preparation delay, so playback can start under test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CommunityDetailActivity detail = open("2", true);
        VideoPlayerView player = detail.findViewById(R.id.video_player_view);
        // For a video post the title bar is hidden and the player takes its place.
        assertEquals(View.GONE, detail.findViewById(R.id.top_view).getVisibility());
        assertEquals(View.VISIBLE, player.getVisibility());

        await(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(url, player.getCurrentUrl());
    }
}
