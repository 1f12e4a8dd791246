/*
 * Checks that the default `EventBus` delivers posted events only while a subscriber is registered,
 * and that `isregister` follows register and unregister.
 */
package foundation.eventbus;

import static org.junit.Assert.*;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * The bus calls `onEvent` with each posted object. The cast assumes every event is a
     * `Message`, and only its `what` code is recorded.
     */
    public static class Subscriber {
        final List<Integer> codes = new ArrayList<>();

        public void onEvent(Object event) {
            codes.add(((Message) event).what);
        }
    }

    private static Message message(int what) {
        Message message = new Message();
        message.what = what;
        return message;
    }

    @Test
    public void deliversToRegisteredSubscribersOnly() {
        Subscriber subscriber = new Subscriber();
        EventBus bus = EventBus.getDefault();
        assertFalse(bus.isregister(subscriber));
        bus.register(subscriber);
        assertTrue(bus.isregister(subscriber));
        bus.post(message(10009));
        bus.unregister(subscriber);
        assertFalse(bus.isregister(subscriber));
        // This message is posted after `unregister`, so it must not reach the subscriber.
        bus.post(message(10001));

        // Only the code posted while registered was recorded.
        assertEquals(List.of(10009), subscriber.codes);
    }
}
