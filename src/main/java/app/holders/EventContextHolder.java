/*
 * Holds the event context as a plain Object; code that re-sends it must cast it back.
 */
package app.holders;

/**
 * A transport's event context (a datatransport TransportContext), which kind 10 re-sends at
 * HIGHEST priority.
 */
public final class EventContextHolder {
    public final Object eventContext;

    public EventContextHolder(Object eventContext) {
        this.eventContext = eventContext;
    }
}
