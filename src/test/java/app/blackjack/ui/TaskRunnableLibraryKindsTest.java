package app.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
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
import java.util.concurrent.ExecutionException;
import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TaskRunnable's library kinds, each through the class that builds it. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableLibraryKindsTest {

    @Test
    public void pendingResultsTakeLateProvidersAtOnce() {
        PendingResults pending = new PendingResults(Collections.singleton((Provider) () -> "a"));
        new TaskRunnable(pending, 4, (Provider) () -> "b").run();
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), pending.get());
        new TaskRunnable(pending, 4, (Provider) () -> "c").run();
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), pending.get());
    }

    @Test
    public void threadFactoryRunsItsTask() throws Exception {
        List<String> ran = new ArrayList<>();
        Thread thread = new PriorityThreadFactory("io", 10, null).newThread(() -> ran.add("task"));
        thread.start();
        thread.join();
        assertEquals(Collections.singletonList("task"), ran);
        assertTrue(thread.getName().startsWith("io Thread #"));
    }

    @Test
    public void scheduledCallableCompletesItsFuture() throws Exception {
        FutureCompleter done = new FutureCompleter();
        new TaskRunnable((java.util.concurrent.Callable<Object>) () -> "value", 6, done).run();
        assertEquals("value", done.future.get());

        FutureCompleter failed = new FutureCompleter();
        new TaskRunnable((java.util.concurrent.Callable<Object>) () -> { throw new IllegalStateException("x"); }, 6, failed).run();
        assertThrows(ExecutionException.class, () -> failed.future.get());
    }

    @Test
    public void jobServiceIsToldTheJobFinished() {
        JobInfoSchedulerService service = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
        new TaskRunnable(service, 9, null).run();
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void forcedUploadReleasesItsCallerEvenWhenItFails() throws Exception {
        TransportContext context = TransportContext.builder().setBackendName("cct").build();
        // The transport runtime is not initialised here, so the upload fails; flush must still return.
        Thread caller = new Thread(() -> {
            try {
                new UploadScheduler(new EventContextHolder(context)).flush();
            } catch (InterruptedException ignored) {
            }
        });
        caller.start();
        caller.join(10_000);
        assertFalse("flush still waiting", caller.isAlive());
    }

    @Test
    public void serialExecutorRunsTasksOneAfterAnother() {
        List<Runnable> submitted = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        SerialExecutor serial = new SerialExecutor(submitted::add);
        serial.execute(() -> ran.add("first"));
        serial.execute(() -> ran.add("second"));
        assertEquals(1, submitted.size());
        submitted.get(0).run();
        submitted.get(1).run();
        assertEquals(Arrays.asList("first", "second"), ran);
    }

    @Test
    public void otherKindsDeliverATypeface() {
        Typeface[] loaded = new Typeface[1];
        new TaskRunnable((app.widget.TypefaceCallback) typeface -> loaded[0] = typeface, 42, Typeface.DEFAULT).run();
        assertSame(Typeface.DEFAULT, loaded[0]);
    }
}
