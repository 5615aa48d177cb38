/*
 * Combines two consumers into one, so a single provider can be passed to both.
 */
package app.provider;

import inject.Consumer;

import javax.inject.Provider;

/**
 * Hands a provider to the earlier consumer, then to the next one.
 */
public final class ConsumerChain implements Consumer {
    public final Consumer previous;
    public final Consumer next;

    public ConsumerChain(Consumer previous, int kind, Consumer next) {
        this.previous = previous;
        this.next = next;
    }

    @Override
    public void onProvided(Provider provider) {
        // previous runs first; if it throws, next is never called.
        previous.onProvided(provider);
        next.onProvided(provider);
    }
}
