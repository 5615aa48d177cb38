/*
 * A minimal future: the first compare-and-set from null decides the outcome for good, and get()
 * blocks on the instance's monitor until the slot is filled.
 */
package app.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A future completed once by a compare-and-set on its value slot: null means not done,
 * NULL_RESULT a null result, Failure an exception.
 */
public abstract class BaseFuture<V> {
    /**
     * Stands in for a null result, because a null slot means the future is not done.
     */
    public static final Object NULL_RESULT = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    /**
     * Volatile, so get() and result() see a value written by another thread.
     */
    public volatile Object value;

    /** Compare-and-set on a future's value slot. */
    public static final class AtomicHelper {
        /**
         * Bound to the field by its name, so renaming value breaks this updater when the class
         * loads.
         */
        private static final AtomicReferenceFieldUpdater<BaseFuture, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, Object.class, "value");

        public boolean casValue(BaseFuture future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }

    private static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** Wakes the threads waiting in get(). */
    public static void complete(BaseFuture future) {
        // notifyAll needs the monitor, and it is the same monitor get() waits on.
        synchronized (future) {
            future.notifyAll();
        }
    }

    public boolean setException(Throwable exception) {
        // Succeeds only from the empty slot: the first completion wins and any later one returns
        // false without waking anyone.
        if (ATOMIC_HELPER.casValue(this, null, new Failure(exception))) {
            complete(this);
            return true;
        }
        return false;
    }

    public V get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // The check is made holding the monitor that complete() must take to notify, so a
            // completion cannot slip in between the check and wait(); the loop also covers
            // spurious wakeups.
            while (value == null) {
                wait();
            }
        }
        return result();
    }

    @SuppressWarnings("unchecked")
    private V result() throws ExecutionException {
        Object done = value;
        if (done instanceof Failure) {
            throw new ExecutionException(((Failure) done).exception);
        }
        // NULL_RESULT is turned back into null; any other stored value is the result.
        return done == NULL_RESULT ? null : (V) done;
    }
}
