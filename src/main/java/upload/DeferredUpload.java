/*
 * A critical section, run under the upload guard, that asks the work scheduler to run the
 * context's upload again one attempt later. It sends nothing itself.
 */
package upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Puts an upload off while there is no network: the work scheduler runs it again as the next
 * attempt.
 */
public final class DeferredUpload implements SynchronizationGuard.CriticalSection<Object> {
    public final NetworkTransporter transporter;
    public final TransportContext transportContext;
    public final int attempt;

    public DeferredUpload(NetworkTransporter transporter, TransportContext transportContext, int attempt) {
        this.transporter = transporter;
        this.transportContext = transportContext;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        // The next run carries attempt + 1; for example, a deferred attempt 2 is scheduled as
        // attempt 3.
        transporter.retryScheduler.schedule(transportContext, attempt + 1);
        return null;
    }
}
