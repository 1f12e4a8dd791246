/*
 * Checks that a BaseFragmentActivity subclass provides the R.id.contentFrame container: Host adds
 * a Page fragment there in onCreate, and after setup the frame's first child must be that
 * fragment's text view.
 */
package app;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.nizaima.pechoin.R;

import uikit.component.ActivityUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    public static class Host extends BaseFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Added during onCreate, the fragment's view is in place once setup has run create,
            // start and resume.
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new Page(), R.id.contentFrame);
        }
    }

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            text.setText("page");
            return text;
        }
    }

    @Test
    public void fragmentHostGetsContentFrame() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViewGroup frame = host.findViewById(R.id.contentFrame);
        // Finding the text as the frame's first child shows the fragment's view went into that
        // frame itself.
        assertEquals("page", ((TextView) frame.getChildAt(0)).getText().toString());
    }
}
