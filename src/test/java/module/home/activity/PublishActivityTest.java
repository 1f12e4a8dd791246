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

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import brarilia.protocol.COMMUNITY;
import uikit.component.view.XListView;

public class PublishActivityTest extends ServerTestCase {

    /** The device's media store, holding one photo. */
    public static class Media extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void postWithPickedPhotoAndReferredGoodShowsInTheFeed() throws Exception {
        signIn("test", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        XListView list = feed.findViewById(R.id.list_community);
        ListAdapter posts = rows(list);
        await(() -> posts.getCount() == 10);

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("新入手的面霜");

        // "+" opens the album, which lists the device's photos; one is picked
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
        Media.path = photo.getPath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        GridView photos = publish.findViewById(R.id.grid_images);
        photos.getAdapter().getView(0, null, photos).performClick();
        Intent albumIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        AlbumSelectorActivity album = Robolectric.buildActivity(AlbumSelectorActivity.class, albumIntent).setup().get();
        GridView grid = album.findViewById(R.id.grid_photo_view);
        await(() -> grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid).performClick();
        album.findViewById(R.id.user_top_view_right).performClick();
        shadowOf(publish).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(2, photos.getAdapter().getCount());

        // the goods footer opens the search; a result row is the referred good
        GridView goods = publish.findViewById(R.id.grid_recommend_goods);
        goods.getAdapter().getView(0, null, goods).performClick();
        Intent searchIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        SimpleSearchActivity search = Robolectric.buildActivity(SimpleSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword)).setText("口红");
        XListView results = search.findViewById(R.id.list_search_result);
        await(() -> rows(results).getCount() > 0);
        View first = rows(results).getView(0, null, results);
        assertEquals("丝绒哑光口红", text(first, R.id.goods_item_name));
        first.performClick();
        shadowOf(publish).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        publish.findViewById(R.id.btn_publish).performClick();
        await(publish::isFinishing);
        assertEquals("发布成功,请耐心等待审核！", ShadowToast.getTextOfLatestToast());

        // the feed reloads on the new post: it follows the pinned one
        await(() -> "新入手的面霜".equals(((COMMUNITY) posts.getItem(1)).content));
        View row = posts.getView(1, null, list);
        assertEquals(1, ((GridView) row.findViewById(R.id.grid_images)).getAdapter().getCount());
        assertEquals("4", ((COMMUNITY) posts.getItem(1)).goodsList.get(0).goods_id);
    }
}
