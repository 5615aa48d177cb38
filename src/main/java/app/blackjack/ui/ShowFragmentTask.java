/*
 * A Runnable posted once a dialog window or the game table exists. It either starts a round on the
 * dashboard fragment or widens a dialog to 90% of the screen width, and kind decides how target is
 * cast.
 */
package app.blackjack.ui;

import android.app.Dialog;
import android.view.ViewGroup;

import com.lanladex.bja.fragments.GameDashboardFragment;

/**
 * Posted once a window or the table is ready. Kinds 1 (promo dialog) and 2 (message dialog) widen
 * the shown dialog to 90% of the screen; kind 3 starts a round on the table when betting is off.
 */
public final class ShowFragmentTask implements Runnable {
    public final int kind;
    public final Object target;

    public ShowFragmentTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 3 falls to the dialog branch, so target must then be a Dialog.
        switch (this.kind) {
            case 3: {
                ((GameDashboardFragment) this.target).startGame();
                return;
            }
            default: {
                Dialog dialog = (Dialog) this.target;
                // A dialog with no window is left as it is.
                if (dialog.getWindow() != null) {
                    // Width comes from the dialog's own display metrics, e.g. 1080 px gives
                    // (int)(1080 * 0.9) = 972 px, and the height wraps the content.
                    int width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
                    dialog.getWindow().setLayout((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return;
            }
        }
    }
}
