/*
 * Opens WebViewActivity with URL and title extras, then checks which URL its WebView loaded, the
 * title shown, and how key events are handled. loaded reads the last URL given to the WebView
 * through Robolectric's shadow.
 */
package uikit.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.WEBURL, url).putExtra(WebViewActivity.WEBTITLE, "公告");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String loaded(WebViewActivity page) {
        // The WebView is taken as the first child of webview_parent; the cast fails if anything
        // else sits at index 0.
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.webview_parent)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void loadsItsUrlWithScheme() {
        WebViewActivity page = open("shop.example/notice/1");
        assertEquals("http://shop.example/notice/1", loaded(page));
        assertEquals("公告", ((TextView) page.findViewById(R.id.user_top_view_title)).getText().toString());
        assertEquals("https://shop.example.org/summer", loaded(open("https://shop.example.org/summer")));
    }

    @Test
    public void volumeKeysGoToTheSystemAndBackCloses() {
        WebViewActivity page = open("https://shop.example.org/summer");
        // False means the activity did not consume the volume key, leaving it to the system, and
        // the page stays open.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(page.isFinishing());
        // Back is consumed and finishes the activity.
        assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isFinishing());
    }
}
