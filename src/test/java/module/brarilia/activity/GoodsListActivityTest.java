/*
 * Tests the goods lists reached from categories, the category tab, search and recommended brands.
 * Goods show two per row. The first test restarts the stub server with an enlarged seed, so paging
 * and load-more can be checked. `next` follows the intent each click started, and
 * `openFirstCategory` opens the first category's goods from a grid.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.EnviromentConfig;
import app.ServerTestCase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nizaima.pechoin.R;

import java.nio.file.Files;
import java.nio.file.Path;

import module.tradecore.activity.RecommendBrandListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;

public class GoodsListActivityTest extends ServerTestCase {

    static int rows(ListView list) {
        // Counts data rows without header and footer views. Unlike the detail tests' helper, it
        // expects an adapter to be set.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String name(ListView list, int row) {
        // Row indices here count data rows, so the header count is added to reach the adapter
        // position.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(R.id.goods_item_name)).getText().toString();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lists the categories, and opens the first one's goods from its cell. */
    private GoodsListActivity openFirstCategory(Activity from, GridView grid) throws Exception {
        // The grid fills after the category request, and the seed holds 4 categories.
        await(() -> grid.getAdapter().getCount() == 4);
        // `performItemClick` needs no real view here: position 0 and id 0 pick the first category.
        grid.performItemClick(null, 0, 0);
        GoodsListActivity list = next(from, GoodsListActivity.class);
        assertEquals("护肤", ((TextView) list.findViewById(R.id.user_top_view_title)).getText().toString());
        return list;
    }

    @Test
    public void categoryGoodsPageWithLoadMore() throws Exception {
        // twelve goods in the first category, so they take two pages of ten
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(ApiServer.DEFAULT_SEED))).getAsJsonObject();
        JsonArray products = seed.getAsJsonArray("products");
        for (int i = 13; i <= 20; i++) {
            // Each added product is a deep copy of the seed's second product with a new id from 13
            // to 20, 8 more in all.
            JsonObject p = products.get(1).getAsJsonObject().deepCopy();
            p.addProperty("id", String.valueOf(i));
            products.add(p);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        // The old server is stopped and a new one started on a free port with the temporary seed.
        // The config then points at its URL, because the port changes.
        server.stop();
        server = new ApiServer(0, file.toString());
        server.start();
        EnviromentConfig.setPreviewServerUrl(server.getUrl());

        GoodsCaregoryActivity categories = Robolectric.setupActivity(GoodsCaregoryActivity.class);
        GoodsListActivity goods = openFirstCategory(categories, categories.findViewById(R.id.goods_category_grid));
        ListView list = goods.findViewById(R.id.goods_list);
        // The first page of ten goods makes 5 rows of two.
        await(() -> rows(list) == 5);
        list.findViewById(R.id.xlistview_footer).performClick();
        // The footer loads the second page: 12 goods, so 6 rows, the last holding one.
        await(() -> rows(list) == 6);
        goods.findViewById(R.id.user_top_view_right).performClick();
        // After the top bar's right button, the same 12 goods fill 12 rows, one per row.
        assertEquals(12, rows(list));
        assertEquals("补水保湿面霜", name(list, 11));
    }

    @Test
    public void gridHidesTheRightCellOfARecycledRowOnAnOddLastRow() throws Exception {
        // category 2 holds three goods: a row of two, then a row of one
        Intent intent = new Intent(app, GoodsListActivity.class).putExtra("CATEGORY_ID", "2");
        ListView list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get().findViewById(R.id.goods_list);
        await(() -> rows(list) == 2);
        // The first data row comes after any header views.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        // The first row holds two goods, so its right cell shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.good_right).getVisibility());
        // Passing that row as `convertView` for the last row must give back the same view, so the
        // recycled right cell has to be hidden there.
        assertSame(row, list.getAdapter().getView(first + 1, row, list));
        // The last row holds one good, so the recycled right cell turns `INVISIBLE`.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.good_right).getVisibility());
    }

    @Test
    public void categoryTabListsCategoriesAndOpensTheirGoods() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The tab layout is inflated without a parent, so its grid loads categories and starts
        // activities from `host`.
        View tab = View.inflate(host, R.layout.tab_category, null);
        GoodsListActivity goods = openFirstCategory(host, tab.findViewById(R.id.goods_category_grid));
        ListView list = goods.findViewById(R.id.goods_list);
        await(() -> rows(list) == 2);
        // Both rows come from one page, so the load-more footer content stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
    }

    @Test
    public void searchFindsGoodsAndShopsByKeyword() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        TextView keyword = search.findViewById(R.id.search_keyword);
        keyword.setText("香水");
        search.findViewById(R.id.search_button).performClick();
        ListView goods = search.findViewById(R.id.search_goods_list);
        await(() -> rows(goods) == 2);
        assertEquals("木质调香水", name(goods, 0));

        search.findViewById(R.id.search_tab_shops).performClick();
        keyword.setText("花语");
        search.findViewById(R.id.search_button).performClick();
        ListView shops = search.findViewById(R.id.listView_shops);
        // The shop list may have no adapter until the first shop search, hence the null check.
        await(() -> shops.getAdapter() != null && rows(shops) == 1);
        View row = shops.getAdapter().getView(shops.getHeaderViewsCount(), null, shops);
        assertEquals("花语美妆店", ((TextView) row.findViewById(R.id.shop_item_name)).getText().toString());
        // The "no shops" notice stays hidden while results exist.
        assertEquals(View.GONE, search.findViewById(R.id.no_shops).getVisibility());
    }

    @Test
    public void recommendedBrandsListAndOpenABrandsGoods() throws Exception {
        RecommendBrandListActivity brands = Robolectric.setupActivity(RecommendBrandListActivity.class);
        GridView grid = brands.findViewById(R.id.recommend_brand_grid);
        await(() -> grid.getAdapter().getCount() == 2);
        // Position 1 opens the second brand, whose name becomes the goods list title.
        grid.performItemClick(null, 1, 1);
        GoodsListActivity goods = next(brands, GoodsListActivity.class);
        assertEquals("花语", ((TextView) goods.findViewById(R.id.user_top_view_title)).getText().toString());
        ListView list = goods.findViewById(R.id.goods_list);
        // goods 4 to 7: two rows of two
        await(() -> rows(list) == 2);
    }
}
