/*
 * ChangeGate.setListener calls onChanged on a newly set listener when notified is true.
 */
package app.sync;

public interface Notifier {
    void onChanged();
}
