package app.sync;

public final class ChangeGate {

    public Notifier listener;
    public boolean busy;
    public boolean notified;

    public final void setListener(Notifier notifier) {
        synchronized (this) {
            // Blocks until busy clears before swapping the listener. wait() needs this monitor,
            // which the synchronized block holds.
            while (busy) {
                try {
                    wait();
                } catch (InterruptedException interruptedException) {
                }
            }
            if (this.listener == notifier) {
                return;
            }
            this.listener = notifier;
            // A new non-null listener is called only when notified is already true. Setting the same
            // listener again never calls it.
            if (!notified || notifier == null) {
                return;
            }
        }
        // Notify outside the lock
        notifier.onChanged();
    }
}
