package app.common;

/**
 * Build switch.
 */
public final class BuildFlags {
    public static boolean enabled;

    private BuildFlags() {
    }
}
