/*
 * Plain concatenation; a null argument appears as the text "null".
 */
package strings;

/** Joins two strings, as used to build the strategy error text. */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
