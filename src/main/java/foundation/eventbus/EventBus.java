package foundation.eventbus;

/**
 * The app's bus: greenrobot's EventBus 2.x, which delivers each posted object to the public
 * onEvent methods of the registered subscribers, on the posting thread.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public boolean isregister(Object subscriber) {
        return isRegistered(subscriber);
    }
}
