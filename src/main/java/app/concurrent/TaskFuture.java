package app.concurrent;

import app.futures.BaseFuture;

/**
 * The future of a task scheduled through a FutureCompleter (TaskRunnable kind 6 completes it).
 */
public final class TaskFuture<V> extends BaseFuture<V> {
}
