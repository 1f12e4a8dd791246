/*
 * Drives the goods detail screen against the stub server: product header, like toggle, reviews,
 * related goods, community posts, the properties chooser and the full-screen image viewer.
 * `detail` opens product "1" through `TradeCore` as the goods lists do, and waits until the review
 * title shows its count. `next` checks which activity a click started and builds it.
 * `likedOnServer` fetches the product again, so the test can compare the server's like state with
 * the icon.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ServerTestCase;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import module.tradecore.TradeCore;
import module.tradecore.activity.ProductCommunityMoreActivity;
import module.tradecore.activity.ProductPropertiesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import brarilia.model.ProductInfoModel;

public class GoodsDetailActivityTest extends ServerTestCase {

    /**
     * The blank activity that starts the detail screen. `detail` replaces it on each call.
     */
    private Activity host;

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(ListView list) {
        // Counts data rows only, leaving out header and footer views. It returns 0 while no
        // adapter is set yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Opens the detail of a product as the goods lists do, and waits for it to show. */
    private GoodsDetailActivity detail(String id) throws Exception {
        host = Robolectric.setupActivity(Activity.class);
        TradeCore.getInstance().toGoodsDetail(host, id);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The review title gains a parenthesised count, e.g. "商品评价(3)", only once the product
        // reply has been applied.
        await(() -> text(detail, R.id.product_detail_header_comment_title).contains("("));
        return detail;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started a different activity than expected, before trying to
        // build it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Bitmap icon(ImageView view) {
        // Returns the bitmap behind the view so it can be compared by identity with
        // `ThemeCenter`'s icons.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private int likedOnServer() throws Exception {
        // Clearing `replies` first makes the wait below end on this fetch's reply, not on an
        // earlier one.
        replies.clear();
        ProductInfoModel model = new ProductInfoModel(app);
        model.getProductInfo(listener, "1");
        await(() -> !replies.isEmpty());
        return model.product.is_liked;
    }

    @Test
    public void showsTheProductAndLikeThenUnlikeTogglesIconAndServer() throws Exception {
        signIn("test", "123456");
        GoodsDetailActivity detail = detail("1");
        assertEquals("补水保湿面霜", text(detail, R.id.product_detail_header_goods_name));
        // The sale price shows without a currency sign, and the market price below shows with "￥".
        assertEquals("128.00", text(detail, R.id.product_detail_header_goods_sp_price));
        assertEquals("￥168.00", text(detail, R.id.product_detail_header_goods_price));
        ImageView like = detail.findViewById(R.id.product_detail_header_collect_img);
        // A freshly signed-in user has not liked product "1", so the unliked icon shows.
        assertSame(ThemeCenter.getInstance().getUnFavoriteIcon(), icon(like));

        like.performClick();
        // The icon changes only after the like request comes back, so the test waits and then
        // checks the server's own `is_liked`.
        await(() -> icon(like) == ThemeCenter.getInstance().getFavoriteIcon());
        assertEquals(1, likedOnServer());
        like.performClick();
        await(() -> icon(like) == ThemeCenter.getInstance().getUnFavoriteIcon());
        assertEquals(0, likedOnServer());
    }

    @Test
    public void reviewsRelatedGoodsAndCommunityPostsOpen() throws Exception {
        GoodsDetailActivity detail = detail("1");
        assertEquals("商品评价(3)", text(detail, R.id.product_detail_header_comment_title));
        // The header lists 2 reviews while the title counts 3, and the full list opens in
        // `CommentActivity`.
        assertEquals(2, rows(detail.findViewById(R.id.product_detail_header_comment_listview)));
        detail.findViewById(R.id.product_detail_header_comment_layout).performClick();
        CommentActivity reviews = next(detail, CommentActivity.class);
        await(() -> rows(reviews.findViewById(R.id.comment_list)) == 3);

        // The related goods block becomes visible only after its own request returns.
        await(() -> detail.findViewById(R.id.product_detail_header_related_products_view).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.product_detail_header_related_products_layout).performClick();
        RecommendGoodsActivity related = next(detail, RecommendGoodsActivity.class);
        await(() -> rows(related.findViewById(R.id.recommend_goods_list)) == 3);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_detail_header_community_container).getVisibility());
        detail.findViewById(R.id.product_detail_header_community_layout).performClick();
        ProductCommunityMoreActivity posts = next(detail, ProductCommunityMoreActivity.class);
        // two posts name the product: one row of two
        await(() -> rows(posts.findViewById(R.id.product_community_list)) == 1);
    }

    @Test
    public void propertiesChooserKeepsTheQuantityWithinStock() throws Exception {
        GoodsDetailActivity detail = detail("1");
        detail.findViewById(R.id.product_detail_header_select_goods_attr).performClick();
        ProductPropertiesActivity chooser = next(detail, ProductPropertiesActivity.class);
        // Before any choice, the chooser shows the product's overall stock of 50.
        assertEquals("库存50件", text(chooser, R.id.product_properties_stock));
        ListView properties = chooser.findViewById(R.id.product_properties_list);
        View property = properties.getAdapter().getView(0, null, properties);
        ((ViewGroup) property.findViewById(R.id.product_properties_child_attrs)).getChildAt(1).performClick();
        // Choosing the second value of the first property switches the stock to that value's 20.
        assertEquals("库存20件", text(chooser, R.id.product_properties_stock));

        TextView count = chooser.findViewById(R.id.product_properties_count);
        count.setText("99");
        // Typing more than the stock sets the field back to the stock, 99 becomes 20, and a "库存不足"
        // toast shows.
        assertEquals("20", count.getText().toString());
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        count.setText("1");
        chooser.findViewById(R.id.product_properties_minus).performClick();
        // Minus at 1 leaves 1 and shows a "数量不能再少了" toast.
        assertEquals("1", count.getText().toString());
        assertEquals("数量不能再少了", ShadowToast.getTextOfLatestToast());

        chooser.findViewById(R.id.product_properties_confirm).performClick();
        // After confirming, the detail header shows the chosen value and quantity.
        assertEquals("已选:100ml，数量:1", text(detail, R.id.product_detail_header_select_goods_attr_text));
    }

    @Test
    public void quantityTooLongForAnIntIsClampedToStock() throws Exception {
        GoodsDetailActivity detail = detail("1");
        detail.findViewById(R.id.product_detail_header_select_goods_attr).performClick();
        ProductPropertiesActivity chooser = next(detail, ProductPropertiesActivity.class);
        TextView count = chooser.findViewById(R.id.product_properties_count);
        // Eleven digits exceed `Integer.MAX_VALUE` (2147483647), yet the field is still clamped to
        // the stock of 50, here with no property chosen.
        count.setText("99999999999");
        assertEquals("50", count.getText().toString());
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        count.setText("77"); // still clamped afterwards
        assertEquals("50", count.getText().toString());
    }

    @Test
    public void imagesOpenFullScreenAtTheTappedOne() throws Exception {
        GoodsDetailActivity detail = detail("1");
        ViewPager pager = detail.findViewById(R.id.product_detail_header_viewpager);
        // `instantiateItem` at position 1 builds the second banner page, so the test can click its
        // image.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        page.findViewById(R.id.banner_image).performClick();
        ImagesDetailActivity images = next(detail, ImagesDetailActivity.class);
        // The viewer opens at the tapped index. The title is one-based, so index 1 of 2 images
        // reads "2/2".
        assertEquals("2/2", text(images, R.id.images_detail_title));
        assertEquals(1, ((ViewPager) images.findViewById(R.id.images_detail_pager)).getCurrentItem());
    }
}
