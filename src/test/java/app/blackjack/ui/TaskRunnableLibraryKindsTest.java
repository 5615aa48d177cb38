/*
 * Runs TaskRunnable directly on the test thread with a target object, a kind number and an
 * argument, and checks what each kind does with them. Each test builds the target from a library
 * or app class, calls run, and asserts the visible effect: a grown set, a thread priority, a
 * completed future, a finished job, a released latch or a delivered typeface. SerialExecutor is
 * exercised on its own, with its queued runnables collected in a list and run by hand.
 */
package app.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Process;
import app.concurrent.PriorityThreadFactory;
import app.exec.SerialExecutor;
import app.holders.EventContextHolder;
import app.provider.PendingResults;
import app.tasks.FutureCompleter;
import app.upload.UploadScheduler;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TaskRunnable's library kinds. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableLibraryKindsTest {

    @Test
    public void pendingResultsTakeLateProvidersAtOnce() {
        // Starts with one provider giving "a"; each kind-4 run adds a provider whose value get
        // returns at once, with no new PendingResults needed.
        PendingResults pending = new PendingResults(Collections.singleton((Provider) () -> "a"));
        new TaskRunnable(pending, 4, (Provider) () -> "b").run();
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), pending.get());
        new TaskRunnable(pending, 4, (Provider) () -> "c").run();
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), pending.get());
    }

    @Test
    public void priorityWrapperSetsThePriorityThenRunsItsTask() {
        List<String> ran = new ArrayList<>();
        // Kind 5 with a PriorityThreadFactory set to 10 runs the Runnable, and the current thread
        // is left at priority 10 afterwards.
        new TaskRunnable(new PriorityThreadFactory(10, null), 5, (Runnable) () -> ran.add("task")).run();
        assertEquals(Collections.singletonList("task"), ran);
        assertEquals(10, Process.getThreadPriority(Process.myTid()));
    }

    @Test
    public void scheduledCallableCompletesItsFuture() throws Exception {
        FutureCompleter done = new FutureCompleter();
        // Kind 6 calls the Callable and completes the FutureCompleter's future with its value;
        // when the Callable throws, the future completes exceptionally and get throws
        // ExecutionException.
        new TaskRunnable((java.util.concurrent.Callable<Object>) () -> "value", 6, done).run();
        assertEquals("value", done.future.get());

        FutureCompleter failed = new FutureCompleter();
        new TaskRunnable((java.util.concurrent.Callable<Object>) () -> { throw new IllegalStateException("x"); }, 6, failed).run();
        assertThrows(ExecutionException.class, () -> failed.future.get());
    }

    @Test
    public void jobServiceIsToldTheJobFinished() {
        JobInfoSchedulerService service = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
        // Kind 9 with a null argument marks the service's job finished, as recorded by
        // Robolectric's shadow.
        new TaskRunnable(service, 9, null).run();
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void forcedUploadReleasesItsCallerEvenWhenItFails() {
        TransportContext context = TransportContext.builder().setBackendName("cct").build();
        CountDownLatch caller = new CountDownLatch(1);
        // The transport runtime is not initialised here, so the upload fails; the caller is still released.
        new TaskRunnable(new UploadScheduler(new EventContextHolder(context)), 10, caller).run();
        assertEquals(0, caller.getCount());
    }

    @Test
    public void serialTaskHandsOnTheNextEvenWhenItThrows() {
        List<Runnable> submitted = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        // The backing executor just adds to submitted, so the test decides when each queued task
        // runs.
        SerialExecutor serial = new SerialExecutor(submitted::add);
        serial.execute(() -> {
            throw new IllegalStateException("first");
        });
        serial.execute(() -> ran.add("second"));
        // The first task's exception escapes its runnable, yet submitted already holds a second
        // entry, so the next task was handed on regardless.
        assertThrows(IllegalStateException.class, () -> submitted.get(0).run());
        submitted.get(1).run();
        assertEquals(Collections.singletonList("second"), ran);
    }

    @Test
    public void otherKindsDeliverATypeface() {
        Typeface[] loaded = new Typeface[1];
        // Kind 42 is none of the library kinds above; it passes its Typeface argument to the
        // TypefaceCallback target.
        new TaskRunnable((app.widget.TypefaceCallback) typeface -> loaded[0] = typeface, 42, Typeface.DEFAULT).run();
        assertSame(Typeface.DEFAULT, loaded[0]);
    }
}
