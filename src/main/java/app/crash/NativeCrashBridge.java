/*
 * Forwards native-session queries to a handler held in an atomic reference, and defers session
 * opening through a provider subscription. Until a handler is stored, lookups return one shared
 * placeholder and both checks return false. The constructor subscribes a deferred handler bound to
 * this instance.
 */
package app.crash;

import app.blackjack.ui.DeferredHandler;

import app.provider.DoubleCheckProvider;

import session.AppSessionData;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeCrashBridge {
    /**
     * Shared placeholder that every lookup returns while no handler is set.
     */
    public static final NativeSessionInfo noOp = new NativeSessionInfo();
    public final DoubleCheckProvider registry;
    public final AtomicReference<NativeCrashBridge> sessionRef;

    public NativeCrashBridge(DoubleCheckProvider registry) {
        this.sessionRef = new AtomicReference<>(null);
        this.registry = registry;
        registry.subscribe(new DeferredHandler(5, this));
    }

    public final NativeSessionInfo getNativeSession(String sessionId) {
        // The reference is read once into a local, so the null check and the call use the same
        // handler even if the reference changes concurrently.
        NativeCrashBridge handler = this.sessionRef.get();
        return handler == null ? noOp : handler.getNativeSession(sessionId);
    }

    public final boolean isNativeSessionOpen() {
        NativeCrashBridge handler = this.sessionRef.get();
        return handler != null && handler.isNativeSessionOpen();
    }

    public final boolean hasNativeSessionFor(String sessionId) {
        NativeCrashBridge handler = this.sessionRef.get();
        return handler != null && handler.hasNativeSessionFor(sessionId);
    }

    public final void openNativeSession(final String sessionId, final long startTimestamp, final AppSessionData appData) {
        String message = "Deferring native open session: " + sessionId;
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        // The session is not opened here; after the optional verbose log, a task is queued on the
        // provider.
        this.registry.subscribe(new OpenSessionTask(sessionId, startTimestamp, appData));
    }
}
