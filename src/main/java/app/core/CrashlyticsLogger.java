/*
 * Wraps a crash-reporting core, fetched as a singleton from the app registry, and passes recorded
 * exceptions to that core's worker queue.
 */
package app.core;

import registry.AppRegistry;

import reporting.CrashReportingCore;

import app.blackjack.ui.TaskRunnable;

public final class CrashlyticsLogger {
    public final CrashReportingCore core;

    public CrashlyticsLogger(CrashReportingCore crashlyticsCore) {
        this.core = crashlyticsCore;
    }

    public static CrashlyticsLogger getInstance() {
        CrashlyticsLogger crashlyticsLogger = (CrashlyticsLogger) AppRegistry.getInstance().get(CrashlyticsLogger.class);
        if (crashlyticsLogger != null) {
            return crashlyticsLogger;
        }
        // A missing registry entry is treated as a setup error, so this throws instead of
        // returning null.
        throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }

    public final void recordException(Exception exc) {
        CrashReportingCore crashlyticsCore = this.core;
        // The core and the exception are packed into a task and only queued here; the queue
        // decides when the task runs.
        crashlyticsCore.workers.queue.submit(new TaskRunnable(crashlyticsCore, 8, exc));
    }
}
