/*
 * Covers the theme screens: the paged skin list, a theme's detail with previews and rewarders, the
 * download dialog's effect on the app's theme list, and a reward that opens checkout and ends
 * unpaid. rows and text are public static and reused by other tests. The list test restarts the
 * server on a widened seed and points the app at it, so that test's later requests go to the new
 * server.
 */
package module.user.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.EnviromentConfig;
import app.ServerTestCase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nizaima.pechoin.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import appcore.api.theme.THEME;
import appcore.utility.model.AppDataCenter;
import brarilia.model.ThemeModel;
import brarilia.protocol.PAYMENT_TYPE;
import brarilia.protocol.REWARD_ORDER;
import module.home.activity.DownloadThemeDialogActivity;
import module.tradecore.activity.PayListActivity;
import module.user.adapter.ImagePreviewAdapter;
import stubserver.ApiServer;

public class ThemesTest extends ServerTestCase {

    /**
     * The cast assumes the list has headers or footers, since ListView wraps its adapter in
     * HeaderViewListAdapter only then.
     */
    public static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ThemeDetailActivity detail(String id) throws InterruptedException {
        ThemeDetailActivity a = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra(ThemeDetailActivity.THEME_ID, id)).setup().get();
        // A non-empty title marks the detail as loaded.
        await(() -> text(a.getWindow().getDecorView(), R.id.theme_detail_title).length() > 0);
        return a;
    }

    @Test
    public void themeListShowsTenSkinsThenTheNextPage() throws Exception {
        // twelve skins on the stand-in: a page of ten, then two
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray themes = seed.getAsJsonArray("themes");
        // Each copy of the first theme takes its id and name from the array size at that moment:
        // the copy added to 11 themes gets id 12 and name 主题12.
        while (themes.size() < 12) {
            JsonObject t = themes.get(0).getAsJsonObject().deepCopy();
            t.addProperty("id", String.valueOf(themes.size() + 1));
            t.addProperty("name", "主题" + (themes.size() + 1));
            themes.add(t);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // Port 0 lets the new server take any free port, and the app is then pointed at its URL.
        server = new ApiServer(0, file.toString());
        server.start();
        EnviromentConfig.setPreviewServerUrl(server.getUrl());

        ThemesActivity a = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.themes_grid_list);
        // Two skins per row: the first page of ten fills five rows, and the second page's two fill
        // a sixth.
        await(() -> rows(list).getCount() == 5);
        assertEquals("樱花粉", text(rows(list).getView(0, null, list), R.id.theme_skin_name_1));
        assertEquals("156人使用", text(rows(list).getView(0, null, list), R.id.theme_skin_down_count_1));

        // Tapping the footer loads the next page. With no page left after it, the footer content
        // is hidden.
        list.findViewById(R.id.xlistview_footer).performClick();
        await(() -> rows(list).getCount() == 6);
        assertEquals("主题12", text(rows(list).getView(5, null, list), R.id.theme_skin_name_2));
        assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());

        rows(list).getView(5, null, list).findViewById(R.id.theme_skin_layout_1).performClick();
        // The first cell of row 5 is the eleventh skin.
        assertEquals("11", shadowOf(a).getNextStartedActivity().getStringExtra(ThemeDetailActivity.THEME_ID));
    }

    @Test
    public void detailShowsPreviewsAndRewardersAndUseNowFollowsItsLink() throws Exception {
        ThemeDetailActivity a = detail("1");
        ListView list = a.findViewById(R.id.theme_detail_list);
        ImagePreviewAdapter previews = (ImagePreviewAdapter) rows(list);
        // The previews are the wrapped adapter's items, image URLs on the current server.
        assertEquals(2, previews.getCount());
        assertEquals(server.getUrl() + "/images/theme_1_d2.png", previews.getItem(1));
        assertEquals("作者：小美", text(a.getWindow().getDecorView(), R.id.theme_detail_author_name));

        TextView rewardTab = a.findViewById(R.id.theme_detail_radio_reward);
        assertEquals("赞赏者(1)", rewardTab.getText().toString());
        // The reward tab swaps the same list over to the rewarders.
        rewardTab.performClick();
        View rewarder = rows(list).getView(0, null, list);
        assertEquals("测试用户", text(rewarder, R.id.theme_reward_user_name));
        assertEquals("打赏5.00元", text(rewarder, R.id.theme_reward_amount));

        a.findViewById(R.id.theme_detail_use_now_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadThemeDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(DownloadThemeDialogActivity.URL_OR_ID));
    }

    /** The ids of the app's themes once a 下载 in the dialog for the theme has had its reply. */
    private String preview(String id) throws InterruptedException {
        // The old list is kept by reference and the await waits for a different list object, so a
        // change made in place would not end it.
        ArrayList<THEME> before = AppDataCenter.getInstance().getThemeList();
        Intent intent = new Intent(app, DownloadThemeDialogActivity.class).putExtra(DownloadThemeDialogActivity.URL_OR_ID, id);
        Robolectric.buildActivity(DownloadThemeDialogActivity.class, intent).setup().get().findViewById(R.id.download_theme_ok).performClick();
        await(() -> AppDataCenter.getInstance().getThemeList() != before);
        // Joins the ids with commas, e.g. themes 1, 2 and 3 give 1,2,3.
        return AppDataCenter.getInstance().getThemeList().stream().map(t -> t.id).collect(Collectors.joining(","));
    }

    @Test
    public void previewKeepsTheAppsThemesWithThePreviewedOneOnce() throws Exception {
        AppDataCenter.getInstance().setThemeList(new ArrayList<THEME>()); // no theme list yet
        // With no list yet, the previewed theme alone makes up the list.
        assertEquals("2", preview("2"));
        new ThemeModel(app).themeUpdate(listener);
        await(() -> replies.size() == 1);
        // After the update the list is 1,2,3, and previewing 1 adds no second copy of it.
        assertEquals("1,2,3", preview("1"));
    }

    @Test
    public void rewardMakesAnOrderAndOpensCheckoutWhichEndsUnpaid() throws Exception {
        signIn("test", "123456");
        ThemeDetailActivity a = detail("2");
        a.findViewById(R.id.theme_detail_reward_btn).performClick();
        // The reward dialog is a fragment that is added on a later commit; idling runs that
        // transaction so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = a.getSupportFragmentManager().findFragmentByTag("reward").getView();
        ((EditText) dialog.findViewById(R.id.reward_amount)).setText("8");
        dialog.findViewById(R.id.reward_confirm).performClick();
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult checkout = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PayListActivity.ORDER_REWARD, checkout.intent.getIntExtra(PayListActivity.SOURCE_TYPE, 0));
        // An amount typed as 8 is sent in the order as 8.00.
        assertEquals("8.00", ((REWARD_ORDER) checkout.intent.getSerializableExtra(PayListActivity.ORDER)).amount);

        // WeChat pay: the stand-in client is not installed, so the order stays unpaid and the user leaves
        PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, checkout.intent).setup().get();
        ListView methods = pay.findViewById(R.id.pay_list);
        await(() -> methods.getAdapter() != null);
        // The method is found by its code rather than its position, so the order in which methods
        // are listed does not matter.
        for (int i = 0; i < methods.getCount(); i++) {
            if (((PAYMENT_TYPE) methods.getAdapter().getItem(i)).code.equals("wxpay.app")) {
                methods.performItemClick(methods.getAdapter().getView(i, null, methods), i, i);
            }
        }
        await(() -> pay.getString(R.string.not_weixin).equals(ShadowToast.getTextOfLatestToast()));
        // Back goes through onKeyDown, so the screen's own back handling runs.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());

        // The checkout's result code goes back with no data; the detail then reports the failure
        // and removes the reward dialog.
        shadowOf(a).receiveResult(checkout.intent, shadowOf(pay).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打赏失败", ShadowToast.getTextOfLatestToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("reward"));
    }
}
