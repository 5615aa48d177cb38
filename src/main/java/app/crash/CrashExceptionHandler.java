/*
 * One flag shared across threads; AtomicBoolean lets the crash path and event writers read and
 * change it without a lock.
 */
package app.crash;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Crash handler state: isHandlingException is true while a crash is being processed, when no
 * non-fatal event may be written.
 */
public final class CrashExceptionHandler {
    public final AtomicBoolean isHandlingException = new AtomicBoolean(false);
}
