// Stand-in for the analytics capture service (its servers cannot be reached here): keeps and logs the events.
package analyticshost;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the app's analytics events, keeps them in memory (tests read them) and logs each one.
 */
public final class AnalyticsCapture {
    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();

    private AnalyticsCapture() {
    }

    /** One captured event. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    public static void capture(String name, Map<String, Object> properties) {
        EVENTS.add(new Event(name, properties));
        Log.i("AnalyticsCapture", name + " " + properties);
    }

    public static List<Event> events() {
        return EVENTS;
    }
}
