/*
 * Turns one session event into a crash-reporting report and passes it to the host.
 */
package app.reports;

import crashhost.CrashReportsHost;

/**
 * Persists a session event by handing it to the crash-reporting host.
 */
public final class SessionEventWriter {

    public void persistEvent(Exception exception, Thread thread, String sessionId, String eventType,
            long timestampSeconds, boolean includeAllThreads) {
        // The report keeps only the thread's name, and the timestamp is passed on in seconds.
        CrashReportsHost.report(new CrashReportsHost.Report(
                exception, thread.getName(), sessionId, eventType, timestampSeconds));
    }
}
