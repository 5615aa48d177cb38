/*
 * A critical section for the datatransport SynchronizationGuard. execute casts target to
 * EventStore and returns the result of its cleanUp. It is meant to run through the guard, so the
 * cleanup happens under the guard's lock.
 */
package tasks;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * A store operation run inside the store's guard. Kind 11: clean up the event store (drop the
 * events too old to send); the result is the number dropped.
 */
public final class StoreTask implements SynchronizationGuard.CriticalSection<Object> {
    public final Object target;

    public StoreTask(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object execute() {
        return ((EventStore) target).cleanUp();
    }
}
