/*
 * Robolectric tests of MainActivity's home tab against the test server. Each test opens the
 * activity, uses await for the loads that finish later, and reads the card's views through list
 * adapters rather than the window. saleCount, find and count all rely on one layout: the outer
 * list holds a pull header at position 0, the card at position 1 and sale rows after that. A
 * change to that order breaks every test here. Taps are checked by popping the next started intent
 * from the activity's shadow.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.EnviromentConfig;
import app.ServerTestCase;

import appcore.utility.UserAppConst;

import com.nizaima.pechoin.R;

import java.time.Duration;

import module.brarilia.activity.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import uikit.component.WebViewActivity;

public class HomeTabTest extends ServerTestCase {

    /**
     * Marks the first-run guide as seen so MainActivity stays open instead of starting
     * LeadActivity, as MainActivityTest shows. It then empties the started-activity queue, so a
     * test's next getNextStartedActivity returns only what its own tap started.
     */
    private MainActivity openHome() throws Exception {
        app.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit().putBoolean("isFirstRunLead1", false).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each getNextStartedActivity call removes one queued intent, so the empty loop drains the
        // queue until it returns null.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the splash ad of the settings
        }
        return a;
    }

    /** The sale list's rows (the list's own headers are the pull header and the card). */
    private static int saleCount(Activity a) {
        ListView list = a.findViewById(R.id.card_system_listview);
        // The outer adapter is a HeaderViewListAdapter; before the sales arrive its wrapped
        // adapter is null, which counts as 0 rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return rows == null ? 0 : rows.getCount();
    }

    /** A view of the card, looked up through the list headers, which are off screen unattached. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity a, int id) {
        ListView list = a.findViewById(R.id.card_system_listview);
        // Position 1 of the outer adapter is the card header, built here by getView; inside it a
        // second list holds the card's sections.
        ListView card = list.getAdapter().getView(1, null, list).findViewById(R.id.card_page_default_listvew);
        // Each section row is built and searched for the id; the first match wins, and null comes
        // back if no section has it.
        for (int i = 0; i < card.getAdapter().getCount(); i++) {
            View v = card.getAdapter().getView(i, null, card).findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * Size of the adapter behind an AdapterView in the card, or 0 while none is set; find must
     * return a view for this to work.
     */
    private static int count(Activity a, int id) {
        AdapterView<?> v = find(a, id);
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    @Test
    public void showsTheStandInsHomePageAndLoadsMore() throws Exception {
        MainActivity a = openHome();
        // The sales, the hot products and the first ad come from separate loads, so all three are
        // awaited together before any assertion.
        await(() -> saleCount(a) == 10 && count(a, R.id.product_hot_product_list) == 3 && find(a, R.id.img_ad_1).getVisibility() == View.VISIBLE);
        assertEquals(3, ((ViewPager) find(a, R.id.banner_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, find(a, R.id.img_ad_4).getVisibility());
        assertEquals(6, count(a, R.id.product_recommend_home_gridview)); // 4 recommended, padded to whole rows
        assertEquals(4, count(a, R.id.product_category_home_gridview));
        assertEquals(2, count(a, R.id.brand_recommend_home_gridview));
        ListView list = a.findViewById(R.id.card_system_listview);
        // Position 2 is the first sale row, after the pull header at 0 and the card at 1.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("滋润护手霜", ((TextView) row.findViewById(R.id.goods_item_name)).getText().toString());

        ListAdapter all = list.getAdapter();
        all.getView(all.getCount() - 1, null, list).performClick(); // the footer's "查看更多"
        // The footer tap fetches the next page, which grows the wrapped adapter from 10 to 12
        // rows.
        await(() -> saleCount(a) == 12);
    }

    /**
     * True while any live thread has the java.util.Timer default name pattern (Timer-0, Timer-1
     * and so on); it cannot tell the banner's timer from any other.
     */
    private static boolean bannerTimerRuns() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Timer-"));
    }

    @Test
    public void closingTheHomePageEndsItsBannerTimer() throws Exception {
        app.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit().putBoolean("isFirstRunLead1", false).commit();
        // Kept as a controller, unlike openHome, so the lifecycle can be driven all the way to
        // destroy.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> saleCount(home.get()) == 10 && bannerTimerRuns());
        // Destroy is reached through pause and stop in the normal order; the test then waits for
        // every Timer thread to end.
        home.pause().stop().destroy();
        await(() -> !bannerTimerRuns());
    }

    @Test
    public void offlineShowsTheCachedPageAndReloadFetchesAgain() throws Exception {
        // This first online load fills the cache that the offline page reads later.
        MainActivity online = openHome();
        await(() -> saleCount(online) == 10);
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored before the reload.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity a = openHome();
        View home = a.findViewById(R.id.cardsystem_view);
        // Runs the work posted to the main thread so the offline view state settles before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_network).getVisibility());
        assertEquals(10, saleCount(a));
        assertEquals(3, ((ViewPager) find(a, R.id.banner_pager)).getAdapter().getCount());
        assertEquals(0, count(a, R.id.product_hot_product_list)); // hot activities are not cached

        // Port 0 lets the system pick a free port, so the new URL differs from the old one and
        // must be set in EnviromentConfig before the reload.
        server = new ApiServer(0);
        server.start();
        EnviromentConfig.setPreviewServerUrl(server.getUrl());
        shadowOf(cm).setActiveNetworkInfo(network);
        // The reload hides the offline view at once, while the hot list fills only after the
        // fetch, hence the await that follows.
        home.findViewById(R.id.not_network_reload).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.no_network).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_system_listview).getVisibility());
        await(() -> count(a, R.id.product_hot_product_list) == 3);
    }

    private static String tickerTitles(Activity a) {
        // Joins the three ticker lines, each followed by a bar (for example "a|b|c|"), so one
        // contains check covers every line.
        StringBuilder titles = new StringBuilder();
        for (int id : new int[] {R.id.notice_top_title, R.id.notice_middle_title, R.id.notice_bottom_title}) {
            titles.append(((TextView) find(a, id)).getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void noticeTickerRotatesAndOpensTheNoticeListWhoseRowOpensThePage() throws Exception {
        MainActivity a = openHome();
        await(() -> find(a, R.id.home_notice_view).getVisibility() == View.VISIBLE);
        // After 500 ms the first notices are shown; the next 3 s bring at least one rotation, so a
        // title absent before becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(tickerTitles(a).contains("端午节发货安排"));
        assertFalse(tickerTitles(a).contains("五月会员日活动预告"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tickerTitles(a).contains("五月会员日活动预告"));

        find(a, R.id.home_notice_view).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), intent.getComponent().getClassName());
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
        ListView list = notices.findViewById(R.id.notice_list);
        // The count must exceed the list's own headers and footers, and the wrapped adapter must
        // be set before the rows are read.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(4, rows.getCount());
        // Tapping the first notice opens WebViewActivity with the URL and title taken from that
        // notice.
        rows.getView(0, null, list).findViewById(R.id.notice_item_hot_view).performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getUrl() + "/pages/notices/4", page.getStringExtra(WebViewActivity.WEBURL));
        assertEquals("夏季新品首发", page.getStringExtra(WebViewActivity.WEBTITLE));
    }

    @Test
    public void bannerAndAdTapsFollowTheirLinks() throws Exception {
        MainActivity a = openHome();
        await(() -> find(a, R.id.img_ad_1).getVisibility() == View.VISIBLE);
        ViewPager banners = find(a, R.id.banner_pager);
        // instantiateItem builds page 0 straight from the banner adapter, so the tap does not
        // depend on the pager having laid out its pages.
        View first = (View) banners.getAdapter().instantiateItem(banners, 0);
        first.findViewById(R.id.banner_image).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getUrl() + "/pages/notices/4", page.getStringExtra(WebViewActivity.WEBURL));

        find(a, R.id.img_ad_1).performClick(); // app://product/1
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("product_id"));
    }
}
