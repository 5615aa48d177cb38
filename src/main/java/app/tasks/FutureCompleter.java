/*
 * Owns a fresh TaskFuture per instance and passes a failure on to it through setException.
 */
package app.tasks;

import app.concurrent.TaskFuture;

/**
 * Completes one TaskFuture: TaskRunnable kind 6 sets its result, or an exception through here.
 */
public final class FutureCompleter {
    public final TaskFuture future = new TaskFuture();

    public void setException(Throwable exception) {
        future.setException(exception);
    }
}
