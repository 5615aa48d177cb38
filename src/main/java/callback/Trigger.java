package callback;

import inject.Consumer;

import javax.inject.Provider;

/**
 * A kinded trigger. Kind 5 is the empty handler a deferred provider starts with: it ignores the
 * provider it is handed.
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
