package app.common;

/**
 * Debug build switch.
 */
public final class DebugFlags {
    public static boolean enabled;

    private DebugFlags() {
    }
}
