/*
 * Checks that the address shortcut on the home card opens `AddressActivity` for a signed-in user.
 * The list must show that user's two addresses, with the default one first and marked.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ServerTestCase;

import com.nizaima.pechoin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressActivityTest extends ServerTestCase {

    @Test
    public void homeShortcutListsTheUsersAddressesDefaultFirst() throws Exception {
        signIn("test", "123456");
        Activity home = Robolectric.setupActivity(Activity.class);
        // The card layout is inflated without a parent. Its address item starts the next activity
        // from `home`, and the shadow captures that intent.
        View.inflate(home, R.layout.card_default_view_item, null).findViewById(R.id.card_default_item_address).performClick();
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.address_list);
        // Addresses load asynchronously, so the test waits for both rows.
        await(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("测试用户", ((TextView) first.findViewById(R.id.address_item_name)).getText().toString());
        assertEquals("上海市静安区南京西路100号", ((TextView) first.findViewById(R.id.address_item_address)).getText().toString());
        // Only the first row shows the default marker, and the second row hides it with `GONE`.
        assertEquals(View.VISIBLE, first.findViewById(R.id.address_item_default).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.address_item_default).getVisibility());
    }
}
