/*
 * Same as prefix + value: (3, "Deck ") gives "Deck 3", with the number last.
 */
package text;

/** Appends a number to a text prefix. */
public final class Strings {
    private Strings() {
    }

    public static String join(int value, String prefix) {
        return prefix + value;
    }
}
