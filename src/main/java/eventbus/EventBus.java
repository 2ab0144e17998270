package eventbus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The app's event bus: the objects registered to receive its events (held weakly, so screens can go away). */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<>());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }
}
