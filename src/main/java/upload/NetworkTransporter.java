/*
 * Extends the datatransport Uploader and keeps its constructor's collaborators in public fields,
 * so that code outside the class can reach the event store, the work scheduler and the guard.
 * upload hands a context and an attempt number straight to the inherited logAndUpdateState.
 */
package upload;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

/**
 * The datatransport uploader, with the parts its upload runnable (ApiRetryRunnable mode 2) reads.
 */
public final class NetworkTransporter extends Uploader {
    public final Context context;
    public final EventStore recordStore;
    public final WorkScheduler retryScheduler;
    public final SynchronizationGuard guard;

    public NetworkTransporter(Context context, BackendRegistry backendRegistry, EventStore recordStore,
            WorkScheduler retryScheduler, Executor executor, SynchronizationGuard guard, Clock wallClock,
            Clock uptimeClock, ClientHealthMetricsStore metricsStore) {
        // The same arguments go to Uploader, so the fields and the superclass share one store, one
        // scheduler and one guard.
        super(context, backendRegistry, recordStore, retryScheduler, executor, guard, wallClock, uptimeClock,
                metricsStore);
        this.context = context;
        this.recordStore = recordStore;
        this.retryScheduler = retryScheduler;
        this.guard = guard;
    }

    /** Sends the context's stored events to its backend now. */
    public void upload(TransportContext transportContext, int attempt) {
        // Runs the inherited send step directly on the caller's thread, with the attempt number
        // passed on unchanged.
        logAndUpdateState(transportContext, attempt);
    }
}
