package text;

import androidx.core.text.HtmlCompat;

/**
 * Turns a promo message written in HTML into styled text.
 */
public final class Equality {
    private Equality() {
    }

    public static CharSequence fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
