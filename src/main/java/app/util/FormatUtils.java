/*
 * Stateless string formatters; Locale.US fixes the decimal point and comma grouping whatever the
 * device locale is.
 */
package app.util;

import java.util.Locale;

/**
 * Text formats of the stats screen and the shoe summary. Their rates are error rates (errors per
 * decision), shown as the player's accuracy, (1 - rate) * 100 %.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** The accuracy as a percentage with one decimal, for example 0.08 gives "92.0%". */
    public static String formatHouseEdge(double errorRate) {
        return String.format(Locale.US, "%.1f%%", (1.0 - errorRate) * 100.0);
    }

    /**
     * A word for the accuracy, on the same bands as the screens' colours (95, 85, 75), with the
     * errors per 100 decisions, for example 0.08 gives "Good: 8.0 errors per 100 decisions".
     */
    public static String formatExpectation(double errorRate) {
        double accuracy = (1.0 - errorRate) * 100.0;
        // Bands are checked from the top with inclusive bounds, so exactly 85.0 is Good and 74.9
        // is Needs practice; for example 0.03 gives 97.0 and Excellent.
        String rating = accuracy >= 95 ? "Excellent" : accuracy >= 85 ? "Good" : accuracy >= 75 ? "Fair" : "Needs practice";
        return String.format(Locale.US, "%s: %.1f errors per 100 decisions", rating, errorRate * 100.0);
    }

    /** Units with their sign and grouping, for example 40 gives "+40", -1200 gives "-1,200", 0 gives "0". */
    public static String formatSignedUnits(int units) {
        // Only positive values get an explicit plus sign; negatives already carry their minus from
        // %d, and zero prints bare.
        return String.format(Locale.US, units > 0 ? "+%,d" : "%,d", units);
    }
}
