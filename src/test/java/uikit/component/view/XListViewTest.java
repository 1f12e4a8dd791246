/*
 * Builds an XListView in a plain activity with a two-item adapter and a listener registered under
 * id 7, then checks when the refresh and load-more callbacks fire. The listener records each call
 * as text with its id, so the tests compare the calls list. JUnit creates a new instance for each
 * test, so calls starts empty every time.
 */
package uikit.component.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.nizaima.pechoin.R;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private final List<String> calls = new ArrayList<>();
    private final IXListViewListener listener = new IXListViewListener() {
        @Override
        public void onRefresh(int id) {
            calls.add("refresh " + id);
        }

        @Override
        public void onLoadMore(int id) {
            calls.add("more " + id);
        }
    };

    private XListView list() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // The id 7 is handed back in every callback, which is why the recorded entries end in 7.
        list.setXListViewListener(listener, 7);
        return list;
    }

    @Test
    public void startHeaderRefreshCallsOnRefreshAfterTheCurrentMessage() {
        XListView list = list();
        list.startHeaderRefresh();
        // startHeaderRefresh does not call onRefresh directly; the call runs only when the main
        // looper handles the message that follows.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("refresh 7"), calls);
    }

    @Test
    public void reachingTheEndLoadsMoreOnlyWhenEnabled() {
        XListView list = list();
        // With pull-to-load still disabled, a footer click leads to no load-more call.
        list.findViewById(R.id.xlistview_footer).performClick();
        assertTrue(calls.isEmpty());
        list.setPullLoadEnable(true);
        int count = list.getAdapter().getCount();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // First visible item 0, with the visible count equal to the total count, puts the last
        // item on screen during a fling, which triggers exactly one load-more call.
        list.onScroll(list, 0, count, count);
        assertEquals(List.of("more 7"), calls);
    }
}
