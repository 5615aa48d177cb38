package app.upload;

import app.blackjack.ui.TaskRunnable;
import app.holders.EventContextHolder;

import java.util.concurrent.CountDownLatch;

/**
 * Forces an upload of its transport's stored events (TaskRunnable kind 10) and waits for it.
 */
public final class UploadScheduler {
    public final EventContextHolder contextHolder;

    public UploadScheduler(EventContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    public void flush() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(new TaskRunnable(this, 10, latch)).start();
        latch.await();
    }
}
