/*
 * Immutable data for one promo button; create() gives the usual open-the-url kind.
 */
package app.promo;

/**
 * A promo action: its button label, its url and its type (1 open the url, 2 mark the user as
 * already signed up, 3 dismiss).
 */
public final class PromoAction {
    public final String label;
    /**
     * May be null, as for the already-signed-up action, which opens nothing.
     */
    public final String url;
    public final int type;

    /**
     * type is stored as given, with no check against 1, 2 or 3.
     */
    public PromoAction(String label, String url, int type) {
        this.label = label;
        this.url = url;
        this.type = type;
    }

    /** An action that opens the url. */
    public static PromoAction create(String label, String url) {
        return new PromoAction(label, url, 1);
    }
}
