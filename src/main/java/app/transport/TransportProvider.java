/*
 * Yields one of three transport objects from a single provider's context: a backend context
 * factory, the package name or an events database helper. The kind fixed at construction decides
 * which one.
 */
package app.transport;

import upgrade.EventsDatabaseHelper;

import com.google.android.datatransport.runtime.time.WallTimeClock;

import android.content.Context;

import scoped.InstanceProvider;
import scoped.ScopedFactory;

import com.google.android.datatransport.runtime.time.UptimeClock;

public final class TransportProvider implements ScopedFactory {
    public final int kind;
    public final InstanceProvider contextProvider;

    public TransportProvider(InstanceProvider provider, int kind) {
        this.kind = kind;
        this.contextProvider = provider;
    }

    /**
     * The kind picks the product. 0 gives a backend context factory and 1 gives the package name.
     * Every other value, negatives included, gives the events database helper.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                Context ctx = (Context) contextProvider.instance;
                // Each call builds new wall and uptime clocks, so two calls return separate
                // factories.
                return new BackendContextFactory(ctx, new WallTimeClock(), new UptimeClock());
            }
            case 1: {
                String pkg = ((Context) contextProvider.instance).getPackageName();
                // A null package name throws here instead of being returned.
                if (pkg == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                return pkg;
            }
            default: {
                // The context is read from the provider on every call, so the provider must hold a
                // Context before get runs.
                Context ctx = (Context) contextProvider.instance;
                return new EventsDatabaseHelper(Integer.valueOf(EventsDatabaseHelper.VERSION), ctx, "com.google.android.datatransport.events");
            }
        }
    }
}
