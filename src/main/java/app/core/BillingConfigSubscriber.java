/*
 * Once the analytics component is provided, it is stored as the billing config's event sink.
 */
package app.core;

import inject.Consumer;

import javax.inject.Provider;

/**
 * Takes the analytics component once it is provided: it becomes the config's event sink.
 */
public final class BillingConfigSubscriber implements Consumer {
    public final BillingConfig config;

    public BillingConfigSubscriber(BillingConfig config) {
        this.config = config;
    }

    @Override
    public void onProvided(Provider provider) {
        // The provider's result is stored as it is, so a null result leaves the config with no
        // sink.
        config.eventSink = provider.get();
    }
}
