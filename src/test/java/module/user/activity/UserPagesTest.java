/*
 * Opens each user page the way the profile menu does: it builds a one-item UserInformationAdapter
 * with the menu type, clicks its row and starts whatever Intent that click recorded. The pages
 * checked are favourites, cash gifts, coupons, balance and withdrawal, points and the album. One
 * test calls BalanceListModel directly to show that a request for the next page is dropped while
 * the first page is still loading. rows counts data rows for grids and lists alike.
 */
package module.user.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ServerTestCase;
import brarilia.model.BalanceListModel;
import foundation.network.wrapper.HttpApi;
import brarilia.protocol.USER_INFORMATION;
import module.home.activity.AlbumSelectorActivity;
import module.user.adapter.AlbumAdapter;
import module.user.adapter.UserInformationAdapter;
import uikit.component.WebViewActivity;

/** The user's pages, each opened from the profile menu as the app does. */
public class UserPagesTest extends ServerTestCase {

    /** Taps the profile menu entry of that type and starts the screen it asks for. */
    private ActivityController<Activity> open(String type) throws Exception {
        // A plain Activity hosts the click so the Intent it starts can be read back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        USER_INFORMATION item = new USER_INFORMATION();
        item.type = type;
        ArrayList<USER_INFORMATION> menu = new ArrayList<>();
        menu.add(item);
        // getView is given a null parent; clicking the row starts the page for item.type.
        new UserInformationAdapter(host, menu).getView(0, null, null).performClick();
        return started(host);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> started(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is resolved from the Intent's component name, so any page can be built without
        // knowing it ahead of time. The cast is unchecked because forName returns Class<?>.
        Class<Activity> c = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup();
    }

    private static int rows(AdapterView<?> list) {
        // A missing adapter counts as 0 rows. Only a ListView has headers and footers to subtract;
        // a GridView's count is used as it is.
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        return list instanceof ListView ? n - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount() : n;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesListTheLikedGoodsAndOpenThem() throws Exception {
        signIn("test", "123456");
        Activity a = open("my_collect").get();
        ListView list = a.findViewById(R.id.collected_list);
        await(() -> rows(list) == 1);
        View goods = row(list, 0);
        assertEquals("温和洁面乳", text(goods, R.id.goods_item_name));
        goods.performClick();
        // A favourite's row opens its goods, passing the id as product_id.
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("product_id"));
    }

    @Test
    public void eachCashgiftTabListsItsGifts() throws Exception {
        signIn("test", "123456");
        ViewPager pager = open("my_cashgift").get().findViewById(R.id.cashgift_pager);
        // For each tab, the expected badge of its first gift and its number of gifts: 2 available
        // with no badge, 1 used, 1 expired.
        String[] badge = {"", "已使用", "已过期"};
        int[] count = {2, 1, 1};
        for (int i = 0; i < 3; i++) {
            // Tab i is read as the pager's child i.
            ListView list = pager.getChildAt(i).findViewById(R.id.viewpager_cashgift);
            // Copied into a local so the lambda can capture it.
            int n = count[i];
            await(() -> rows(list) == n);
            assertEquals(badge[i], text(row(list, 0), R.id.cashgift_item_status));
        }
    }

    @Test
    public void anEmptyCashgiftTabShowsItsEmptyView() throws Exception {
        signIn("alice", "654321");
        ViewPager pager = open("my_cashgift").get().findViewById(R.id.cashgift_pager);
        ListView available = pager.getChildAt(0).findViewById(R.id.viewpager_cashgift);
        ListView used = pager.getChildAt(1).findViewById(R.id.viewpager_cashgift);
        // The used tab counts as loaded once its wrapped adapter exists, since its row count is 0
        // either way.
        await(() -> rows(available) == 1 && ((HeaderViewListAdapter) used.getAdapter()).getWrappedAdapter() != null);
        assertEquals(0, rows(used));
        assertEquals(View.GONE, emptyView(available).getVisibility());
        assertEquals(View.VISIBLE, emptyView(used).getVisibility());
    }

    /** The list's last header: the cash gifts' empty view. */
    private static View emptyView(ListView list) {
        // The empty view sits in the last header, at position headers - 1; with 2 headers that is
        // position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.no_cashgift);
    }

    @Test
    public void couponsListWithTheirState() throws Exception {
        signIn("test", "123456");
        ListView list = open("my_coupon").get().findViewById(R.id.coupon_list);
        await(() -> rows(list) == 3);
        View available = row(list, 0);
        // An available coupon hides its status but still takes up the space.
        assertEquals(View.INVISIBLE, available.findViewById(R.id.item_status).getVisibility());
        assertEquals(2, ((ViewGroup) available.findViewById(R.id.infos)).getChildCount());
        assertEquals("满99元可用", text(available, R.id.item_condition));
        assertEquals("已使用", text(row(list, 1), R.id.item_status));
        assertEquals("已过期", text(row(list, 2), R.id.item_status));
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheRecords() throws Exception {
        signIn("test", "123456");
        ActivityController<Activity> money = open("my_money");
        TextView balance = money.get().findViewById(R.id.money_balance);
        ListView log = money.get().findViewById(R.id.listView_balance);
        // The balance and the log load separately, so both are awaited together.
        await(() -> balance.getText().toString().equals("￥500.00") && rows(log) == 2);
        assertEquals("-100.00", text(row(log, 0), R.id.get_source));

        money.get().findViewById(R.id.money_withdraw_btn).performClick();
        Activity withdraw = started(money.get()).get();
        ((EditText) withdraw.findViewById(R.id.withdraw_money_edit)).setText("50");
        ((EditText) withdraw.findViewById(R.id.withdraw_alipay_account_edit)).setText("test@example.com 测试用户");
        withdraw.findViewById(R.id.withdraw_apply_btn).performClick();
        await(withdraw::isFinishing);

        // Pausing and resuming makes the page reload and pick up the withdrawal: 500 - 50 = 450,
        // plus a third log entry shown first.
        money.pause().resume();
        await(() -> balance.getText().toString().equals("￥450.00") && rows(log) == 3);
        assertEquals("-50.00", text(row(log, 0), R.id.get_source));

        money.get().findViewById(R.id.user_top_view_right).performClick();
        ListView records = started(money.get()).get().findViewById(R.id.withdraw_record_list);
        await(() -> rows(records) == 2);
        assertEquals("处理中", text(row(records, 0), R.id.withdraw_status));
        assertEquals("50.00", text(row(records, 0), R.id.withdraw_money));
    }

    @Test
    public void balancePageAskedWhileTheFirstLoadsLeavesItsReplyToTheFirstListener() throws Exception {
        signIn("test", "123456");
        BalanceListModel model = new BalanceListModel(app);
        List<HttpApi> more = new ArrayList<>();
        model.getBalances(listener, 0);
        model.getBalancesMore(more::add, 0); // dropped: the first page is in flight
        // The await ends on a reply to either listener. Exactly one reply then reached the first
        // listener and none the second, and the model holds the first page's two balances.
        await(() -> replies.size() + more.size() > 0);
        assertEquals(1, replies.size());
        assertTrue(more.isEmpty());
        assertEquals(2, model.balances.size());
    }

    @Test
    public void anEmptyAmountIsAskedFor() throws Exception {
        signIn("test", "123456");
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        ((EditText) withdraw.findViewById(R.id.withdraw_alipay_account_edit)).setText("test@example.com");
        // An empty amount is refused locally, so the toast is read at once and the screen stays
        // open.
        withdraw.findViewById(R.id.withdraw_apply_btn).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void pointsShowLevelProgressAndTasks() throws Exception {
        signIn("test", "123456");
        Activity a = open("my_score").get();
        TextView need = a.findViewById(R.id.rank_points_next_desc);
        // The text gives 350 points with 150 to go, which matches a bar with max 500 at 350: 500 -
        // 350 = 150.
        await(() -> need.getText().toString().equals("当前等级积分350距离金卡会员还差150积分"));
        ProgressBar bar = a.findViewById(R.id.rank_points_progress);
        assertEquals(500, bar.getMax());
        assertEquals(350, bar.getProgress());
        ListView tasks = a.findViewById(R.id.list_level_up);
        assertEquals(3, rows(tasks));
        View task = row(tasks, 2);
        assertEquals("发表心得", text(task, R.id.level_up_task_content));
        // The third task's button opens the community screen.
        task.findViewById(R.id.level_up_complete_btn).performClick();
        assertEquals("module.home.activity.CommunityActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.rank_points_top_view_right).performClick(); // 等级说明
        assertEquals(server.getUrl() + "/pages/articles/8", shadowOf(a).getNextStartedActivity().getStringExtra(WebViewActivity.WEBURL));
    }

    @Test
    public void albumShowsAddsAndDeletesPhotos() throws Exception {
        signIn("test", "123456");
        AlbumActivity a = (AlbumActivity) open("my_album").get();
        GridView grid = a.findViewById(R.id.grid_album_view);
        await(() -> rows(grid) == 4); // the "+" tile and 3 photos

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        // One picked photo adds one tile. The added photo's URL is read from item 0 and must point
        // under /uploads/.
        await(() -> rows(grid) == 5);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String added = (String) grid.getAdapter().getItem(0);
        assertTrue(added, added.contains("/uploads/"));

        // A long press on tile 1 asks to delete it. Confirming removes that photo, and the added
        // URL must then be gone from the adapter's photos.
        grid.getAdapter().getView(1, null, grid).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(() -> rows(grid) == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(((AlbumAdapter) grid.getAdapter()).getPhotos().contains(added));
    }
}
