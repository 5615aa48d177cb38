package session;

/**
 * The app, OS and device data a native crash session opens with.
 */
public final class AppSessionData {
}
