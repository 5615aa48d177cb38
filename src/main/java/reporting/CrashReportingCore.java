/*
 * Holds one crash-reporting controller and a single-thread queue for its work. Tasks submitted to
 * the queue run one at a time, in the order they were submitted.
 */
package reporting;

import app.crash.CrashReportingController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Crash reporting core: non-fatal exceptions are queued on its worker and written by its
 * controller into the open session.
 */
public final class CrashReportingCore {
    public final Workers workers = new Workers();
    public final CrashReportingController controller = new CrashReportingController();

    /** One background worker, so events are written in the order they were recorded. */
    public static final class Workers {
        public final ExecutorService queue = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "crash-reporting-worker");
            // A daemon thread does not keep the process alive while work is still queued.
            thread.setDaemon(true);
            return thread;
        });
    }
}
