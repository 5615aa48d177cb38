/*
 * One session per controller: the id is made when the controller is constructed and never changes.
 * Flags and events go through the shared handler, map and writer held here.
 */
package app.crash;

import app.reports.SessionEventWriter;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the crash-reporting session (opened when the controller is made), the flags set on it and
 * the writer that persists its events.
 */
public final class CrashReportingController {
    public final CrashExceptionHandler exceptionHandler = new CrashExceptionHandler();
    public final SessionEventWriter eventWriter = new SessionEventWriter();
    /**
     * A ConcurrentHashMap, so setFlag with a null key or value throws NullPointerException.
     */
    public final Map<String, Boolean> flags = new ConcurrentHashMap<>();
    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");

    public String getCurrentSessionId() {
        return sessionId;
    }

    public void setFlag(String key, Boolean value) {
        flags.put(key, value);
    }
}
