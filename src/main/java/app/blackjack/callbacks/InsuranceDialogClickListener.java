/*
 * Answers the insurance dialog: mode 0 buys insurance and any other mode declines it. Each choice
 * is checked against strategy first. A choice with no error goes straight to the game singleton;
 * otherwise the strategy-error dialog is shown with that key. DialogActionClickListener's mode 0
 * reopens the insurance dialog for these two keys.
 */
package app.blackjack.callbacks;

import android.content.DialogInterface;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.StrategyKey;

public final class InsuranceDialogClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final GameDashboardFragment fragment;

   public InsuranceDialogClickListener(GameDashboardFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      GameDashboardFragment fragment;
      String strategyError;
      switch (this.mode) {
         case 0:
            fragment = this.fragment;
            StrategyKey insureKey = StrategyKey.Insure;
            strategyError = Game.getInstance().determineStrategyErrorForPlayingHand(insureKey);
            // Buttons are disabled whichever way the check goes.
            fragment.disableActionButtons();
            if (strategyError == null) {
               Game.getInstance().buyInsurance();
            } else {
               fragment.showStrategyErrorDialog(insureKey, strategyError);
            }
            break;
         default:
            fragment = this.fragment;
            StrategyKey dontInsureKey = StrategyKey.DontInsure;
            strategyError = Game.getInstance().determineStrategyErrorForPlayingHand(dontInsureKey);
            fragment.disableActionButtons();
            if (strategyError == null) {
               Game.getInstance().rejectInsurance();
            } else {
               fragment.showStrategyErrorDialog(dontInsureKey, strategyError);
            }
      }

   }
}
