/*
 * Single-method callback interface that receives a javax.inject Provider.
 */
package inject;

import javax.inject.Provider;

/**
 * Handles a provider once it becomes available (a deferred component's handler).
 */
public interface Consumer {
    void onProvided(Provider provider);
}
