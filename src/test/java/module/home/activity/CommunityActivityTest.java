/*
 * Tests the community feed: deep-link entry, the first page and load-more, overlapping model
 * requests, rank badge colours, and category lists. `rows` unwraps the `XListView` adapter, so
 * post indices start at 0 without header offsets. `text` reads a `TextView` inside a row. Both are
 * reused by the detail tests.
 */
package module.home.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.ServerTestCase;

import brarilia.model.CommunityListModel;

import foundation.network.wrapper.HttpApi;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import uikit.component.view.XListView;

public class CommunityActivityTest extends ServerTestCase {

    /** The posts' adapter under the list's header views. */
    public static ListAdapter rows(XListView list) {
        // The cast assumes the list wraps its adapter in a `HeaderViewListAdapter`, and it throws
        // otherwise.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedListsPostsAndPages() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // The deep link does not open the feed itself. It starts an activity from `start`, and the
        // test builds that from the captured intent.
        DeepLinkingUtils.showDeepLinking(start, "app://community");
        Intent intent = shadowOf(start).getNextStartedActivity();
        Activity feed = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        XListView list = feed.findViewById(R.id.list_community);
        ListAdapter rows = rows(list);
        // The first page holds 10 posts.
        await(() -> rows.getCount() == 10);

        // the pinned post first, then the newest
        assertEquals("冬季护肤的三个小技巧", text(rows.getView(0, null, list), R.id.tv_content));
        // A post's latest comment shows as "name:content".
        assertEquals("阿强:豆沙色真好看", text(rows.getView(8, null, list), R.id.tv_latest_comment));
        // Position 1 of the wrapped adapter is a header holding the banners, which turn visible
        // once their request returns.
        View banners = list.getAdapter().getView(1, null, list);
        await(() -> banners.findViewById(R.id.banner_view).getVisibility() == View.VISIBLE);

        // The last wrapped position is the footer, and clicking it loads the next page, growing
        // the posts from 10 to 12.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        await(() -> rows.getCount() == 12);
        assertEquals("三分钟学会日常妆", text(rows.getView(11, null, list), R.id.tv_content));
    }

    @Test
    public void overlappingLoadsEachAnswerTheirOwnListener() throws Exception {
        CommunityListModel model = new CommunityListModel(app);
        List<HttpApi> more = new ArrayList<>();
        model.obtain(listener);
        // The second request starts before the first has replied, so both are in flight at once.
        model.obtainMore(more::add);
        await(() -> replies.size() + more.size() == 2);
        assertEquals(1, replies.size());
        assertEquals(1, more.size());
        // Each listener gets exactly one reply, and the two reply objects differ, so one load's
        // reply is not handed to the other's listener.
        assertNotSame(replies.get(0), more.get(0));
    }

    @Test
    public void eachPostsRankBadgeKeepsItsLevelsColour() throws Exception {
        Activity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        XListView list = feed.findViewById(R.id.list_community);
        await(() -> rows(list).getCount() == 10);
        List<View> posts = new ArrayList<>();
        // Every one of the 10 post views is built first, then checked.
        for (int i = 0; i < 10; i++) {
            posts.add(rows(list).getView(i, null, list));
        }
        Map<String, String> levels = Map.of("普通会员", "#999999", "银卡会员", "#6699CC", "金卡会员", "#E6A23C", "钻石会员", "#CC3366");
        for (View post : posts) {
            TextView rank = post.findViewById(R.id.tv_rank_level);
            // The badge background is a `GradientDrawable` filled with the colour of the level
            // named in the badge, e.g. "银卡会员" gives #6699CC.
            assertEquals(Color.parseColor(levels.get(text(post, R.id.tv_rank_level))),
                    ((GradientDrawable) rank.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void categoryListsItsPosts() throws Exception {
        Activity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        XListView list = feed.findViewById(R.id.list_community);
        // Wrapped position 2 holds the strip of category cells, filled after its request returns.
        ViewGroup strip = list.getAdapter().getView(2, null, list).findViewById(R.id.layout_community_section);
        await(() -> strip.getChildCount() == 3);
        // Child 1 of each cell is its name label.
        assertEquals("护肤心得", ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(1)).getText().toString());

        strip.getChildAt(0).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        Activity cate = Robolectric.buildActivity(SingleCommunityCateActivity.class, intent).setup().get();
        XListView cateList = cate.findViewById(R.id.list_community_cate);
        // The chosen category lists 6 posts, and its name becomes the page title.
        await(() -> rows(cateList).getCount() == 6);
        assertEquals("护肤心得", ((TextView) cate.findViewById(R.id.community_cate_top_title)).getText().toString());
        assertEquals("夏季控油小窍门", text(rows(cateList).getView(1, null, cateList), R.id.tv_content));
    }
}
