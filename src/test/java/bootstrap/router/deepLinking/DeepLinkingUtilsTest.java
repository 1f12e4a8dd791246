/*
 * Checks link routing against the API server that ServerTestCase starts: tapping rows of
 * DeepLinkTestActivity, the embed route into DeepLinkTestDetailActivity, and
 * DeepLinkingUtils.showDeepLinking on plain strings. next() takes the oldest started Intent
 * recorded on the application, so each call consumes one and a null result means nothing more was
 * started.
 */
package bootstrap.router.deepLinking;

import static module.home.activity.CommunityActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.SearchActivity;
import module.home.activity.DeepLinkTestActivity;
import module.home.activity.DeepLinkTestDetailActivity;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.fragment.CommunityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import uikit.component.WebViewActivity;
import uikit.component.view.XListView;

public class DeepLinkingUtilsTest extends ServerTestCase {

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps a button of the test screen's row for the link. */
    private static void tap(DeepLinkTestActivity screen, String link, int button) {
        ListView list = screen.findViewById(R.id.test_layout);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so every row is inspected,
            // not only those on screen.
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.deeplink_title);
            if (title != null && title.getText().toString().equals(link)) {
                // Every row whose title matches is clicked, not only the first.
                row.findViewById(button).performClick();
            }
        }
    }

    @Test
    public void linkRowOfTestScreenOpensItsScreen() {
        DeepLinkTestActivity screen = Robolectric.buildActivity(DeepLinkTestActivity.class).setup().get();
        tap(screen, "app://preview/theme?id=1", R.id.jump);
        Intent dialog = next();
        assertEquals(DownloadThemeDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // For a theme preview link, the id query value is what reaches the dialog.
        assertEquals("1", dialog.getStringExtra(DownloadThemeDialogActivity.URL_OR_ID));
    }

    @Test
    public void embedRowShowsTheCommunityFeedAndNothingForAScreenOrMethodRoute() throws Exception {
        DeepLinkTestActivity screen = Robolectric.buildActivity(DeepLinkTestActivity.class).setup().get();
        tap(screen, "app://community", R.id.tab_show);
        DeepLinkTestDetailActivity detail = Robolectric.buildActivity(DeepLinkTestDetailActivity.class, next()).setup().get();
        XListView feed = detail.findViewById(R.id.list_community);
        // The feed is filled by a request to the server, so the test waits until ten rows appear.
        await(() -> rows(feed).getCount() == 10);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof CommunityFragment);
        assertNull(UIRouter.process(detail, "app://search", true));
        assertNull(UIRouter.process(detail, "app://product/7", true));
        // Both process calls returned null and neither started a screen.
        assertNull(next());
    }

    @Test
    public void linksOfDataOpenTheirTargets() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkingUtils.showDeepLinking(from, "app://product/7");
        Intent goods = next();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("7", goods.getStringExtra("product_id"));
        // The query value k becomes the keyword extra, and the shop path sets search_shop.
        DeepLinkingUtils.showDeepLinking(from, "app://search/shop?k=口红");
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("口红", search.getStringExtra("keyword"));
        assertTrue(search.getBooleanExtra("search_shop", false));
        DeepLinkingUtils.showDeepLinking(from, "https://shop.example/a");
        assertEquals(WebViewActivity.class.getName(), next().getComponent().getClassName());
        // An extra path segment and an empty string match no route.
        DeepLinkingUtils.showDeepLinking(from, "app://product/7/more");
        DeepLinkingUtils.showDeepLinking(from, "");
        // Null here shows neither of the two calls above started a screen; the web link's Intent
        // was already taken.
        assertNull(next());
    }
}
