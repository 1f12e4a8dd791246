package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.nizaima.pechoin.R;

import java.util.Collections;
import java.util.Map;

import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.GoodsListActivity;
import module.brarilia.activity.SearchActivity;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.MainActivity;
import module.home.activity.SplashADActivity;

import uikit.component.WebViewActivity;

/**
 * Follows the links of the data (banners, ads, notices, splash, messages...): app links through
 * UIRouter, web addresses in WebViewActivity. The public static (Context, Map) methods are the
 * routes' targets, called by UIRouter with the link's parameters.
 */
public class DeepLinkingUtils {

    /** Request code of the scanner; MainActivity follows the link it reads. */
    public static final int REQUEST_SCANNER = 901;

    /** An empty link opens nothing. */
    public static void showDeepLinking(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith(UIRouter.UISCHEME + "://")) {
            UIRouter.process(context, link, false);
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.WEBURL, link);
            start(context, intent);
        }
    }

    /**
     * Opens a QR-code scanner app (the common Barcode Scanner intent); the code it reads comes
     * back to the activity's onActivityResult under "SCAN_RESULT". Without such an app it says so.
     */
    public static void gotoScanner(Context context, String prompt, boolean saveHistory) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("PROMPT_MESSAGE", prompt);
        intent.putExtra("SAVE_HISTORY", saveHistory);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, R.string.no_scanner, Toast.LENGTH_SHORT).show();
        } else {
            ((Activity) context).startActivityForResult(intent, REQUEST_SCANNER);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goodsDetail(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("product_id", params.get("id"));
        start(context, intent);
    }

    public static void categoryGoods(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("CATEGORY_ID", params.get("id"));
        start(context, intent);
    }

    public static void brandGoods(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("brand_id", params.get("id"));
        start(context, intent);
    }

    /** Link parameter k: the keyword, handed to SearchActivity as "keyword" ("search_shop": shops). */
    public static void searchProduct(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", params.get("k"));
        start(context, intent);
    }

    public static void searchShop(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", params.get("k"));
        intent.putExtra("search_shop", true);
        start(context, intent);
    }

    /** Link parameter id (a theme of the server) or url (a theme file): asks to download it. */
    public static void previewTheme(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, DownloadThemeDialogActivity.class);
        boolean isUrl = params.containsKey("url");
        intent.putExtra(DownloadThemeDialogActivity.IS_URL, isUrl);
        intent.putExtra(DownloadThemeDialogActivity.URL_OR_ID, isUrl ? params.get("url") : params.get("id"));
        start(context, intent);
    }

    /** Shows the splash ad that is due now. */
    public static void previewSphash(Context context, Map<String, String> params) {
        start(context, new Intent(context, SplashADActivity.class));
    }

    /** The home page is the one card page there is. */
    public static void previewPage(Context context, Map<String, String> params) {
        gotoTab(context, Collections.singletonMap("tab", "home"));
    }

    /** Brings MainActivity back with the tab named by the link (goto/home, goto/category, goto/profile). */
    public static void gotoTab(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(MainActivity.TAB, UIRouter.UISCHEME + "://goto/" + params.get("tab"));
        start(context, intent);
    }
}
