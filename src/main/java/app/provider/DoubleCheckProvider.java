/*
 * Provider holding a delegate that may start as the shared unsetMarker, and letting consumers
 * subscribe to receive it. subscribe first reads delegate without a lock, then rechecks under the
 * lock; while the delegate is still unset, it chains the new consumer onto the stored one. In both
 * paths the consumer callback runs outside the lock. get() passes straight to the current
 * delegate.
 */
package app.provider;

import callback.Trigger;
import inject.Consumer;
import javax.inject.Provider;

public final class DoubleCheckProvider implements Provider {
    public static final Trigger emptyProducer = new Trigger(5);
    public static final UnsetMarker unsetMarker = new UnsetMarker(1);
    public Consumer consumer;
    /**
     * volatile so the first, unlocked read in subscribe sees a delegate set by another thread.
     */
    public volatile Provider delegate;

    public DoubleCheckProvider(Trigger consumer, Provider delegate) {
        this.consumer = consumer;
        this.delegate = delegate;
    }

    // Hands the delegate over at once when it is set; otherwise the consumer is chained for later.
    public final void subscribe(final Consumer next) {
        final Provider current = delegate;
        final UnsetMarker unsetMarker = DoubleCheckProvider.unsetMarker;
        if (current != unsetMarker) {
            next.onProvided(current);
            return;
        }
        Provider latest;
        Provider available;
        synchronized (this) {
            latest = delegate;
            if (latest != unsetMarker) {
                available = latest;
            } else {
                final Consumer previous = consumer;
                consumer = new ConsumerChain(previous, 0, next);
                available = null;
            }
        }
        if (available != null) {
            next.onProvided(latest);
        }
    }

    @Override
    public final Object get() {
        return delegate.get();
    }
}
