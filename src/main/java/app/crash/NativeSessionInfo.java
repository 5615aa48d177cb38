package app.crash;

/**
 * A native crash session's files; the no-arg one stands for a session that has none.
 */
public final class NativeSessionInfo {
}
