/*
 * Chains two steps on dialog dismissal. In mode 0, closing a dialog opens a full-screen
 * InfoDialog, and closing that one (mode 1) opens the preferences screen.
 */
package app.blackjack.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;

import app.blackjack.ui.InfoDialog;
import navigation.ActivityNavigator;
import com.lanladex.bja.activities.PreferencesSettingActivity;
import com.lanladex.bja.fragments.GameDashboardFragment;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
   public final int mode;
   public final GameDashboardFragment fragment;

   public DialogDismissListener(GameDashboardFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      switch (this.mode) {
         case 0:
            GameDashboardFragment fragment = this.fragment;
            Dialog dialog = new InfoDialog(fragment.requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            // The new dialog gets a mode 1 listener, so the chain ends after this second dialog.
            dialog.setOnDismissListener(new DialogDismissListener(fragment, 1));
            dialog.show();
            break;
         default:
            ActivityNavigator.open(this.fragment.getActivity(), PreferencesSettingActivity.class);
      }

   }
}
