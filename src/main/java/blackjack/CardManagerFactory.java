/*
 * Immutable holder of the Context that is used when shoes are built.
 */
package blackjack;

import android.content.Context;

/**
 * Holds the context that Game opens the strategy charts from when it builds its shoes.
 */
public final class CardManagerFactory {
    public final Context context;

    public CardManagerFactory(Context context, int kind) {
        this.context = context;
    }
}
