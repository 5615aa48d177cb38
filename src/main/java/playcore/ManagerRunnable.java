/*
 * A Runnable that, when run, casts target to ServiceConnectionManager and asks it to unbind if no
 * task is pending.
 */
package playcore;

/**
 * Work posted to a service connection's handler. Kind 0: unbind it if no task waits.
 */
public final class ManagerRunnable implements Runnable {
    public final Object target;

    public ManagerRunnable(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ((ServiceConnectionManager) target).unbindIfIdle();
    }
}
