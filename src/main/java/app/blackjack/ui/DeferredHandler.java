/*
 * Once the native crash component is provided, it is stored in the bridge's sessionRef so that
 * later calls on the bridge reach it.
 */
package app.blackjack.ui;

import app.crash.NativeCrashBridge;

import inject.Consumer;

import javax.inject.Provider;

/**
 * Handles a deferred provider. Kind 5, the only kind: the native crash component has arrived, so
 * the bridge (target) forwards to it from now on.
 */
public final class DeferredHandler implements Consumer {
    public final Object target;

    public DeferredHandler(int kind, Object target) {
        this.target = target;
    }

    /**
     * The provided value is cast to NativeCrashBridge and set as it is, so a null result clears
     * sessionRef.
     */
    @Override
    public void onProvided(Provider provider) {
        ((NativeCrashBridge) target).sessionRef.set((NativeCrashBridge) provider.get());
    }
}
