/*
 * Robolectric tests of posting to the community. Photos are picked through the album from a test
 * ContentProvider, a good is referred through the search, and previewed photos can be deleted. The
 * new post is then checked in a feed loaded before publishing. Media serves the photo paths that
 * pickPhotos writes, feed loads the list that reloads on a new post, and publishedPhotos taps
 * publish and waits for that reload. One test calls CommunityPublishModel and CommunityListModel
 * directly and counts listener replies instead of using the screens.
 */
package module.home.activity;

import static module.home.activity.CommunityActivityTest.rows;
import static module.home.activity.CommunityActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import brarilia.model.CommunityListModel;
import brarilia.model.CommunityPublishModel;
import brarilia.protocol.COMMUNITY;
import imagepicker.activity.SendImagePreviewActivity;
import module.home.adapter.DynamicPhotoAdapter;
import uikit.component.view.XListView;

public class PublishActivityTest extends ServerTestCase {

    /** The device's media store, holding the photos. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric builds the provider from its class, so the test reaches the
         * rows only through this shared list; pickPhotos clears it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * Returning true lets setupContentProvider finish; the write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** "+" opens the album, which lists the device's photos: as many are made and all are picked. */
    private static GridView pickPhotos(PublishActivity publish, int count) throws Exception {
        // Cleared so photos from an earlier call are not listed again.
        Media.paths.clear();
        for (int i = 0; i < count; i++) {
            File photo = File.createTempFile("photo", ".png");
            // Each entry is a real 16 by 16 PNG file on disk, not just a path.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
            Media.paths.add(photo.getPath());
        }
        // Registered under MediaStore.AUTHORITY, so the album's media store queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        GridView photos = publish.findViewById(R.id.grid_images);
        // Position 0 of the publish grid is the "+" cell, which starts the album for a result.
        photos.getAdapter().getView(0, null, photos).performClick();
        Intent albumIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        AlbumSelectorActivity album = Robolectric.buildActivity(AlbumSelectorActivity.class, albumIntent).setup().get();
        GridView grid = album.findViewById(R.id.grid_photo_view);
        // The album grid has one cell before the photos, so the photos sit at positions 1 to
        // count. For example, count 3 gives 4 cells and taps cells 1, 2 and 3.
        await(() -> grid.getAdapter().getCount() == count + 1);
        for (int i = 1; i <= count; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        // The top-right button sets the album's result, which is then handed to the publish screen
        // as the answer to its request.
        album.findViewById(R.id.user_top_view_right).performClick();
        shadowOf(publish).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        return photos;
    }

    /** The community feed, loaded; it reloads on a new post. */
    private ListAdapter feed() throws Exception {
        // Signed in and with external storage mounted, the feed loads its first 10 posts.
        signIn("test", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListAdapter posts = rows(feed.findViewById(R.id.list_community));
        await(() -> posts.getCount() == 10);
        return posts;
    }

    /** The photos of the newest post once the feed has reloaded on it (it follows the pinned one). */
    private static int publishedPhotos(PublishActivity publish, ListAdapter posts, String content) throws Exception {
        // Publishing finishes the screen; the feed then reloads, and the new post appears at
        // position 1, behind the pinned post at 0.
        publish.findViewById(R.id.btn_publish).performClick();
        await(publish::isFinishing);
        await(() -> content.equals(((COMMUNITY) posts.getItem(1)).content));
        return ((COMMUNITY) posts.getItem(1)).photo.length;
    }

    @Test
    public void postWithPickedPhotoAndReferredGoodShowsInTheFeed() throws Exception {
        ListAdapter posts = feed();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("新入手的面霜");
        GridView photos = pickPhotos(publish, 1);
        // One picked photo plus the "+" cell.
        assertEquals(2, photos.getAdapter().getCount());

        // the goods footer opens the search; a result row is the referred good
        GridView goods = publish.findViewById(R.id.grid_recommend_goods);
        // Position 0 of the goods grid opens SimpleSearchActivity for a result, and the typed text
        // is the keyword it searches with.
        goods.getAdapter().getView(0, null, goods).performClick();
        Intent searchIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        SimpleSearchActivity search = Robolectric.buildActivity(SimpleSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword)).setText("口红");
        XListView results = search.findViewById(R.id.list_search_result);
        await(() -> rows(results).getCount() > 0);
        View first = rows(results).getView(0, null, results);
        assertEquals("丝绒哑光口红", text(first, R.id.goods_item_name));
        first.performClick();
        // The tapped row's result is delivered back, which makes that good the post's referred
        // good.
        shadowOf(publish).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        assertEquals(1, publishedPhotos(publish, posts, "新入手的面霜"));
        assertEquals("发布成功,请耐心等待审核！", ShadowToast.getTextOfLatestToast());
        // The referred good's id as it comes back in the reloaded post.
        assertEquals("4", ((COMMUNITY) posts.getItem(1)).goodsList.get(0).goods_id);
    }

    @Test
    public void aPostWithoutPhotosOrGoodsAfterOneWithThemHasNone() throws Exception {
        signIn("test", "123456");
        CommunityPublishModel model = new CommunityPublishModel(app);
        // After the listener come the content, the goods ids and the photo URLs, with null for the
        // rest; replies grows by one for each answered call.
        model.publish(listener, null, "有图", Arrays.asList("4"), Arrays.asList(server.getUrl() + "/images/post_1a.png"), null);
        await(() -> replies.size() == 1);
        // Null goods and photos, so the second post must not carry over either from the first.
        model.publish(listener, null, "无图", null, null, null);
        await(() -> replies.size() == 2);

        CommunityListModel feed = new CommunityListModel(app);
        feed.obtain(listener);
        await(() -> replies.size() == 3);
        COMMUNITY post = feed.communities.get(1); // the newest, after the pinned one
        assertEquals("无图", post.content);
        // A post without photos has a null photo array, while its goods list is empty rather than
        // null.
        assertNull(post.photo);
        assertTrue(post.goodsList.isEmpty());
    }

    @Test
    public void photoDeletedInItsPreviewIsLeftOutOfThePost() throws Exception {
        ListAdapter posts = feed();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("三选二");
        GridView photos = pickPhotos(publish, 3);
        // Tapping a photo cell, here position 1 of 3, opens its preview, which shows 2/3.
        photos.getAdapter().getView(1, null, photos).performClick();
        Intent previewIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        SendImagePreviewActivity preview = Robolectric.buildActivity(SendImagePreviewActivity.class, previewIntent).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.send_image_position)).getText().toString());
        preview.findViewById(R.id.user_top_view_right).performClick(); // 删除
        preview.findViewById(R.id.user_top_view_back).performClick();
        shadowOf(publish).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        // The preview's result drops the second path, leaving the first and third in their order.
        assertEquals(Arrays.asList(Media.paths.get(0), Media.paths.get(2)), ((DynamicPhotoAdapter) photos.getAdapter()).getLocalPhotos());
        assertEquals(2, publishedPhotos(publish, posts, "三选二"));
    }
}
