/*
 * Routes a dialog's dismissal by an integer code. Code 0 continues after the shuffling dialog
 * started by DashboardAction code 3, and any other code forwards the event to a DialogFragment.
 * The target's type must match the code, or the cast throws ClassCastException.
 */
package app.blackjack.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DismissDispatcher
implements DialogInterface.OnDismissListener {
    public final int action;
    public final Object target;

    public DismissDispatcher(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0: {
                DashboardAction dashboardAction = (DashboardAction) this.target;
                // Runs after the shuffling dialog closes. It resets the tray, refreshes counts,
                // then shows the betting panel.
                dashboardAction.fragment.updateTrayImage(0);
                dashboardAction.fragment.updateCardCounts();
                dashboardAction.fragment.showBettingWhenReady();
                return;
            }
            default: {
                // The DialogFragment receives its own Dialog, not the DialogInterface passed to
                // this method.
                DialogFragment dialogFragment = (DialogFragment) this.target;
                Dialog dialog = dialogFragment.getDialog();
                // Forwards only when the dialog is non-null.
                if (dialog != null) {
                    dialogFragment.onDismiss(dialog);
                }
                return;
            }
        }
    }
}
