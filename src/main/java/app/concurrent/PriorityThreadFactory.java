/*
 * Settings only, with no behaviour of its own; both fields are fixed at construction, and
 * threadPolicy may be null.
 */
package app.concurrent;

import android.os.StrictMode;

/**
 * The priority and optional StrictMode policy that TaskRunnable kind 5 sets on its thread before
 * running its task.
 */
public final class PriorityThreadFactory {
    public final int threadPriority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(int threadPriority, StrictMode.ThreadPolicy threadPolicy) {
        this.threadPriority = threadPriority;
        this.threadPolicy = threadPolicy;
    }
}
