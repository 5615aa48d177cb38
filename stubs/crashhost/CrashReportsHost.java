// Stand-in for the crash-reporting service (Firebase Crashlytics, not served here): keeps and logs the reports.
package crashhost;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the app's crash reports, keeps them in memory (tests read them) and logs each one.
 */
public final class CrashReportsHost {
    private static final List<Report> REPORTS = new CopyOnWriteArrayList<>();

    private CrashReportsHost() {
    }

    /** One reported event. */
    public static final class Report {
        public final Throwable exception;
        public final String thread;
        public final String sessionId;
        public final String type;
        public final long timestampSeconds;

        public Report(Throwable exception, String thread, String sessionId, String type, long timestampSeconds) {
            this.exception = exception;
            this.thread = thread;
            this.sessionId = sessionId;
            this.type = type;
            this.timestampSeconds = timestampSeconds;
        }
    }

    public static void report(Report report) {
        // Kept in memory and logged only; nothing is sent anywhere, unlike Crashlytics, which
        // uploads reports.
        REPORTS.add(report);
        Log.e("CrashReportsHost", report.type + " event in session " + report.sessionId, report.exception);
    }

    public static List<Report> reports() {
        return new ArrayList<>(REPORTS);
    }
}
