// Stand-in for the in-house lib.event.bus.EventDispatcher (not served): hands events on to EventBus.
package lib.event.bus;

import org.greenrobot.eventbus.EventBus;

/** Posts events to the app's subscribers through the default EventBus. */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
