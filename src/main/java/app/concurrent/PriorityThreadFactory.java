package app.concurrent;

import android.os.StrictMode;

import app.blackjack.ui.TaskRunnable;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes named threads that set their priority and optional StrictMode policy before running their
 * task (TaskRunnable kind 5).
 */
public final class PriorityThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final int threadPriority;
    public final StrictMode.ThreadPolicy threadPolicy;
    private final AtomicLong count = new AtomicLong();

    public PriorityThreadFactory(String namePrefix, int threadPriority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.threadPriority = threadPriority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new TaskRunnable(this, 5, task),
                String.format(Locale.ROOT, "%s Thread #%d", namePrefix, count.getAndIncrement()));
    }
}
