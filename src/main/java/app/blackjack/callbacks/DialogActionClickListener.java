/*
 * Handles the two buttons of a strategy-error dialog for a given move key, and each button first
 * dismisses the dialog. Mode 0 backs out of the flagged move, and other modes make the move anyway
 * through the game singleton.
 */
package app.blackjack.callbacks;

import android.app.Dialog;
import android.view.View;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.StrategyKey;

public final class DialogActionClickListener implements android.view.View.OnClickListener {
   public final int mode;
   public final GameDashboardFragment fragment;
   public final Dialog dialog;
   public final StrategyKey strategyKey;

   public DialogActionClickListener(GameDashboardFragment fragment, Dialog dialog, StrategyKey strategyKey, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.dialog = dialog;
      this.strategyKey = strategyKey;
   }

   @Override
   public final void onClick(View view) {
      StrategyKey insureKey;
      GameDashboardFragment fragment;
      switch (this.mode) {
         case 0:
            this.dialog.dismiss();
            insureKey = StrategyKey.Insure;
            fragment = this.fragment;
            StrategyKey chosenKey = this.strategyKey;
            // Backing out of an insurance choice brings the insurance dialog back so a choice can
            // still be made.
            if (chosenKey == insureKey || chosenKey == StrategyKey.DontInsure) {
               GameDashboardFragment.showInsuranceDialog(fragment);
            }

            // Runs for every key here, not only the insurance ones.
            GameDashboardFragment.onStrategyDialogClosed(fragment);
            break;
         default:
            this.dialog.dismiss();
            fragment = this.fragment;
            StrategyKey key = this.strategyKey;
            if (key == StrategyKey.Hit) {
               Game.getInstance().hit();
            } else if (key == StrategyKey.Stand) {
               Game.getInstance().stand();
            } else if (key == StrategyKey.Surrender) {
               Game.getInstance().surrender();
            } else if (key == StrategyKey.Double) {
               Game.getInstance().doubleDown();
            } else if (key == StrategyKey.Split) {
               Game.getInstance().split();
            } else if (key == StrategyKey.Insure) {
               Game.getInstance().buyInsurance();
               GameDashboardFragment.onStrategyDialogClosed(fragment);
            } else if (key == StrategyKey.DontInsure) {
               Game.getInstance().rejectInsurance();
               GameDashboardFragment.onStrategyDialogClosed(fragment);
            }
      }

   }
}
