/*
 * Runs ApiRetryRunnable with mode 2 on a NetworkTransporter built from fakes that log into calls:
 * an EventStore proxy, a WorkScheduler whose two schedule overloads log differently, and a
 * SynchronizationGuard that either runs its section or throws as if the store were locked. The
 * logged order is what is checked. With no network the store is cleaned, attempt 3 is scheduled
 * and the done callback runs; with a locked store only the retry for 3 and done appear.
 */
package com.lanladex.bja.rest_api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import upload.NetworkTransporter;

/** The upload runnable (mode 2): clean up, then upload or put off; a locked store means a retry. */
@RunWith(RobolectricTestRunner.class)
public class ApiRetryRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TransportContext transport = TransportContext.builder().setBackendName("cct").build();
    private final List<String> calls = new ArrayList<>();

    private NetworkTransporter transporter(boolean locked) {
        EventStore store = (EventStore) Proxy.newProxyInstance(EventStore.class.getClassLoader(),
                new Class<?>[] {EventStore.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // cleanUp answers 0 and every other method answers null; another method
                    // returning a primitive would throw when unboxing that null.
                    return method.getName().equals("cleanUp") ? 0 : null;
                });
        WorkScheduler scheduler = new WorkScheduler() {
            @Override
            public void schedule(TransportContext context, int attempt) {
                calls.add("schedule " + attempt);
            }

            @Override
            public void schedule(TransportContext context, int attempt, boolean force) {
                calls.add("retry " + attempt);
            }
        };
        SynchronizationGuard guard = new SynchronizationGuard() {
            @Override
            public <T> T runCriticalSection(CriticalSection<T> section) {
                if (locked) {
                    throw new SynchronizationException("locked", null);
                }
                return section.execute();
            }
        };
        // Runnable::run as the executor keeps all the work on the calling thread, so run() has
        // finished before the assertions.
        return new NetworkTransporter(context, null, store, scheduler, Runnable::run, guard, null, null, null);
    }

    @Test
    public void withoutNetworkTheUploadIsPutOffToTheNextAttempt() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new ApiRetryRunnable(transporter(false), transport, 2, () -> calls.add("done")).run();
        assertEquals(Arrays.asList("cleanUp", "schedule 3", "done"), calls);
    }

    @Test
    public void lockedStoreSchedulesARetry() {
        // The guard throws before any store call, so not even cleanUp is logged.
        new ApiRetryRunnable(transporter(true), transport, 2, () -> calls.add("done")).run();
        assertEquals(Arrays.asList("retry 3", "done"), calls);
    }
}
