/*
 * A plain holder; the promo dialog reads value as a ShoeSummaryDialog and completes the shuffle
 * only when its shoeModel is set.
 */
package app.blackjack.ui;

/**
 * Ties a promo shown at shoe end to the shoe summary it replaced (value), so that closing the promo
 * completes the shuffle. Kind 0 is the only kind.
 */
public final class SummaryDialogCallback {
    public final Object value;

    public SummaryDialogCallback(int kind, Object value) {
        this.value = value;
    }
}
