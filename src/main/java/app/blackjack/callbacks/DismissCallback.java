/*
 * Restarts the speed-counting round when a dialog is dismissed. Both kinds call scheduleStart on
 * the fragment of the wrapped CardDealer, so runnable must be a CardDealer for the cast to
 * succeed.
 */
package app.blackjack.callbacks;

import android.content.DialogInterface;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Runnable runnable;

    public DismissCallback(int kind, Runnable runnable) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((CardDealer) this.runnable).fragment.scheduleStart();
                break;
            default:
                ((CardDealer) this.runnable).fragment.scheduleStart();
                break;
        }
    }
}
