/*
 * Holds the text, dialog type, image group, link and actions for one promo. build() checks them
 * and returns a new instance carrying the same values.
 */
package app.promo;

public final class PromoContentBuilder {
    public String title;
    public String message;
    public int dialogType;
    public PromoCategory category;
    public String youtubeUrl;
    public String extra;
    public PromoAction primaryAction;
    public PromoAction secondaryAction;

    public PromoContentBuilder build() {
        // dialogType 0 counts as unset, so a zero type or a null title or message makes build()
        // throw IllegalStateException, and type 2 also needs a youtubeUrl. category, extra and
        // both actions may stay null.
        if (title == null || message == null || dialogType == 0) {
            throw new IllegalStateException("PromoContent requires title, message, and dialogType");
        }
        if (dialogType == 2 && youtubeUrl == null) {
            throw new IllegalStateException("YOUTUBE content requires a youtubeUrl");
        }
        final PromoContentBuilder promoContent = new PromoContentBuilder();
        promoContent.title = title;
        promoContent.message = message;
        promoContent.dialogType = dialogType;
        promoContent.category = category;
        promoContent.youtubeUrl = youtubeUrl;
        promoContent.extra = extra;
        promoContent.primaryAction = primaryAction;
        promoContent.secondaryAction = secondaryAction;
        return promoContent;
    }
}
