/*
 * Returns the prefix followed by the decimal value; for example, (5, "Count: ") gives "Count: 5".
 */
package text;

/**
 * Appends a number to a message.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }
}
