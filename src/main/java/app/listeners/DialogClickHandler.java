/*
 * Acts as one click listener for many closing actions. It picks an action by the mode given at
 * construction and casts the untyped target to the type that mode expects. Modes 0 and 1 finish an
 * activity, modes 2, 3 and 5 dismiss a dialog, mode 4 also resets the bankroll, mode 6 posts a
 * message for a dialog controller, and mode 7 ends an action mode. A target of the wrong type for
 * its mode fails with ClassCastException at click time, not at construction.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.blackjack.ui.InfoDialog;

import com.lanladex.bja.activities.ChartDetailsActivity;
import com.lanladex.bja.activities.LearnMoreActivity;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.Player;
import com.lanladex.bja.utils.MyApplication;

import compat.DialogController;

import android.app.Dialog;

public final class DialogClickHandler implements View.OnClickListener {
    public final int mode;
    /**
     * Held as Object so one class can serve every mode; its real type is implied by mode.
     */
    public final Object target;

    public DialogClickHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ChartDetailsActivity detailsActivity = (ChartDetailsActivity) this.target;
                detailsActivity.finish();
                return;
            }
            case 1: {
                LearnMoreActivity moreActivity = (LearnMoreActivity) this.target;
                moreActivity.finish();
                return;
            }
            case 2: {
                InfoDialog infoDialog = (InfoDialog) this.target;
                infoDialog.dismiss();
                return;
            }
            case 3: {
                InfoDialog infoDialog = (InfoDialog) this.target;
                infoDialog.dismiss();
                return;
            }
            case 4: {
                InfoDialog infoDialog = (InfoDialog) this.target;
                // The game may have no player yet, so the live bankroll is reset only when a
                // player exists, while the stored bet settings are reset in every case.
                Player player = Game.getInstance().getPlayer();
                if(player != null) {
                    player.setBankroll(10000.0);
                }
                // Both places get the same 10000.0, so the running player and the saved settings
                // agree after the reset.
                MyApplication.getUserModel().getBetSettingsModel().setBank_roll_amount(10000.0);

                infoDialog.dismiss();
                return;
            }
            case 5: {
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            }
            case 6: {
                DialogController controller = (DialogController) this.target;
                // A message with what-code 1 and the dialog as its obj goes through the
                // controller's handler, so the action runs later on that handler's thread rather
                // than inside this click.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            }
            case 7: {
                androidx.appcompat.view.ActionMode viewAction = (androidx.appcompat.view.ActionMode) this.target;
                viewAction.finish();
                return;
            }
        }
        // Modes above 7 treat the target as a Toolbar. With no expanded action view there is
        // nothing to collapse.
        ((Toolbar) this.target).collapseActionView();
    }
}
