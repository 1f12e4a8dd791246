/*
 * Checks the help article tree: the top-level list, an article with entries of its own opening
 * another `ArticleActivity`, and an entry opening a web page. Each level waits for its list to
 * load from the stub server. The test follows the intents each click started.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import uikit.component.WebViewActivity;

public class ArticleActivityTest extends ServerTestCase {

    private static String title(ArticleActivity a) {
        // The top bar title shows which article level is open.
        return ((TextView) a.findViewById(R.id.user_top_view_title)).getText().toString();
    }

    @Test
    public void helpListOpensAnArticlesEntriesAndTheirPages() throws Exception {
        // Started with no extras, the activity shows the top-level help list titled "使用帮助".
        ArticleActivity help = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        ListView list = help.findViewById(R.id.article_list);
        // The adapter is set only after the reply, so null is checked before counting.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("使用帮助", title(help));
        list.getAdapter().getView(0, null, list).performClick(); // 新手指南 has entries of its own

        ArticleActivity guide = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        ListView entries = guide.findViewById(R.id.article_list);
        await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 3);
        assertEquals("新手指南", title(guide));
        View row = entries.getAdapter().getView(0, null, entries);
        assertEquals("如何注册", ((TextView) row.findViewById(R.id.article_item_title)).getText().toString());
        row.performClick();
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the stub server's base URL plus the article's page path, so it follows
        // the server's port.
        assertEquals(server.getUrl() + "/pages/articles/4", page.getStringExtra(WebViewActivity.WEBURL));
    }
}
