/*
 * Consumer that does nothing when it is handed a provider, whatever its kind; the kind is only
 * stored, for other code to read.
 */
package callback;

import inject.Consumer;

import javax.inject.Provider;

/**
 * A kinded trigger. Kind 5 is the empty handler a deferred provider starts with: it ignores the
 * provider it is handed. A promo rule's trigger holds in its kind the request from which the rule
 * may show (the promo engine reads it).
 */
public final class Trigger implements Consumer {
    public final int kind;

    public Trigger(int kind) {
        this.kind = kind;
    }

    @Override
    public void onProvided(Provider provider) {
    }
}
