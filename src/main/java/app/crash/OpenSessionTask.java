/*
 * Keeps the session id, start time and app data from when the task was built, and passes them to
 * the native component once a provider supplies it.
 */
package app.crash;

import inject.Consumer;

import javax.inject.Provider;

import session.AppSessionData;

/**
 * Opens a native crash session on the native component once it is provided.
 */
public final class OpenSessionTask implements Consumer {
    public final String sessionId;
    public final long startTimestamp;
    public final AppSessionData appData;

    public OpenSessionTask(String sessionId, long startTimestamp, AppSessionData appData) {
        this.sessionId = sessionId;
        this.startTimestamp = startTimestamp;
        this.appData = appData;
    }

    /**
     * The provided value must be a NativeCrashBridge; any other type fails here with
     * ClassCastException.
     */
    @Override
    public void onProvided(Provider provider) {
        ((NativeCrashBridge) provider.get()).openNativeSession(sessionId, startTimestamp, appData);
    }
}
