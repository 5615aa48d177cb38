/*
 * Sends app events to the analytics service through one static method, with no instances.
 */
package analytics;

import analyticshost.AnalyticsCapture;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own event tracker: hands each event with its properties to the analytics service.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void log(String event, Map<String, Object> params) {
        // A new HashMap is passed on, so later edits to the caller's map do not reach it; a null
        // map throws here.
        AnalyticsCapture.capture(event, new HashMap<>(params));
    }
}
