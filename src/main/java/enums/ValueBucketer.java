/*
 * Maps 1-based codes to array indices; for example period 3 (day) gives index 2.
 */
package enums;

/**
 * Turns a 1-based value (period 1 all time / 2 week / 3 day, hand type 1 soft / 2 pair / 3 hard)
 * into its 0-based index.
 */
public final class ValueBucketer {
    private ValueBucketer() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
