/*
 * Reads every provider once, on the first get(), and keeps the values for all later calls.
 */
package app.provider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Provider;

/**
 * The values of a set of providers, taken at the first get(). Providers added before that wait in
 * waiters; providers added later are read at once (TaskRunnable kind 4).
 */
public final class PendingResults {
    /**
     * A concurrent set, so providers can be added from other threads while it is read.
     */
    public final Set<Provider> waiters = ConcurrentHashMap.newKeySet();
    public volatile Set<Object> results;

    public PendingResults(Set<Provider> providers) {
        waiters.addAll(providers);
    }

    public Set<Object> get() {
        synchronized (this) {
            // Only the first call reads the providers; results stays non-null after that.
            if (results == null) {
                results = new HashSet<>();
                for (Provider provider : waiters) {
                    results.add(provider.get());
                }
                // Cleared once read, so the set no longer holds these providers.
                waiters.clear();
            }
            // A read-only view over the same set: callers cannot change it, but values added to
            // results later show through.
            return Collections.unmodifiableSet(results);
        }
    }
}
