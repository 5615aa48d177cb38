/*
 * Immutable bundle of the application context and two separate clocks, a wall clock and a
 * monotonic one, handed together to backend creation so each time source stays distinct.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * What a backend is created with: the application context and the wall and monotonic clocks.
 */
public final class BackendContextFactory {
    public final Context context;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public BackendContextFactory(Context context, Clock wallClock, Clock monotonicClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
