/*
 * Creates transport backends by name through a context-bound factory lookup and caches each one,
 * so repeated requests share one instance.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.HashMap;

import lookup.ContextLookup;

public final class BackendRegistry {
    public final BackendContextFactory options;
    public final HashMap cache;
    public final ContextLookup factoryLookup;

    public BackendRegistry(Context ctx, BackendContextFactory options) {
        this.cache = new HashMap();
        this.factoryLookup = new ContextLookup(9, ctx);
        this.options = options;
    }

    /**
     * Synchronized, so two threads asking for the same name cannot both create a backend.
     */
    public final synchronized TransportBackend getBackend(String backendName) {
        if (this.cache.containsKey(backendName)) {
            return (TransportBackend) this.cache.get(backendName);
        }
        CctBackendFactory factory = this.factoryLookup.findFactory(backendName);
        if (factory == null) {
            // A failed lookup is not cached, so an unknown name is looked up again on every call.
            return null;
        }
        // Each backend gets a creation context built from the shared options plus its own name.
        TransportBackend backend = factory.create(CreationContext.create(this.options.context, this.options.wallClock, this.options.monotonicClock, backendName));
        this.cache.put(backendName, backend);
        return backend;
    }
}
