/*
 * Puts tasks in one queue and hands them to the wrapped executor one at a time. Each task is
 * wrapped so that, once it ends, scheduleNext() starts the next one. Both methods lock the same
 * instance.
 */
package app.exec;

import app.blackjack.ui.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in order, on another executor (TaskRunnable kind 17 runs each and
 * schedules the next).
 */
public final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    /**
     * The wrapped task now handed to the executor, or null when the queue is idle.
     */
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new TaskRunnable(this, 17, command));
        // Only an idle queue starts at once; otherwise the running task's wrapper picks this one
        // up in turn.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        // Polling an empty queue sets active to null, which marks the executor idle for the next
        // execute().
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
