/*
 * Checks that CrashlyticsLogger sends handled exceptions through its CrashReportingCore to
 * CrashReportsHost, and that a core writes nothing while a crash is being handled. Reports from
 * other tests can sit in the same host, so every check filters them by the core controller's
 * current session id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import app.blackjack.ui.TaskRunnable;
import blackjack.Shoe;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Face;
import com.lanladex.bja.models.Hand;
import crashhost.CrashReportsHost;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reporting.CrashReportingCore;

/** Handled exceptions reach the crash-reporting host through CrashlyticsLogger. */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsLoggerTest {

    @Test
    public void handledStrategyGapIsRecordedAndTheLookupGoesOn() throws Exception {
        Shoe shoe = new Shoe();
        // An empty strategy table makes any lookup miss.
        shoe.strategyTable = new HashMap();
        Hand hand = new Hand(new ArrayList<>(Arrays.asList(new Card(Face.ten), new Card(Face.six))), 1);

        // The miss returns null instead of throwing; the failure is reported with key 16, the
        // total of ten plus six.
        assertNull(shoe.lookupStrategy(hand, new Card(Face.seven), 0, 0, false, false));

        CrashReportingCore core = CrashlyticsLogger.getInstance().core;
        // Waiting on an empty task placed behind the queued report write means that write has
        // finished before the host is read.
        core.workers.queue.submit(() -> { }).get();
        List<CrashReportsHost.Report> reports = new ArrayList<>();
        for (CrashReportsHost.Report report : CrashReportsHost.reports()) {
            if (report.sessionId.equals(core.controller.getCurrentSessionId())) {
                reports.add(report);
            }
        }
        assertEquals(1, reports.size());
        assertEquals("correctStrategyFor failed for key = 16", reports.get(0).exception.getMessage());
        assertEquals("error", reports.get(0).type);
    }

    @Test
    public void nothingIsWrittenWhileACrashIsBeingHandled() {
        CrashReportingCore core = new CrashReportingCore();
        // With isHandlingException set, kind 8 with a new exception leaves no report under this
        // core's session id.
        core.controller.exceptionHandler.isHandlingException.set(true);
        new TaskRunnable(core, 8, new IllegalStateException("late")).run();
        for (CrashReportsHost.Report report : CrashReportsHost.reports()) {
            assertNotEquals(core.controller.getCurrentSessionId(), report.sessionId);
        }

        // Kind 7 with "collection_enabled" leaves that flag stored as false.
        new TaskRunnable(core.controller, 7, "collection_enabled").run();
        assertEquals(Boolean.FALSE, core.controller.flags.get("collection_enabled"));
    }
}
