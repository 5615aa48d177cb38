/*
 * A Runnable meant to be posted to a handler. When run, it casts target to SignInCallbacks and
 * payload to MapStateParcel and passes the payload to onSignInComplete; a wrong type throws
 * ClassCastException.
 */
package tasks;

import maps.internal.MapStateParcel;

import signin.SignInCallbacks;

/**
 * Delivers a callback on its handler's thread. Kind 11: a sign-in response to its SignInCallbacks.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        ((SignInCallbacks) target).onSignInComplete((MapStateParcel) payload);
    }
}
