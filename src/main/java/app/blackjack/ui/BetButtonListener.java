/*
 * Turns each click on the betting panel into an action on its BettingFragment, chosen by the code
 * fixed at construction. Chip codes add to the bet, and the hand codes switch between one and two
 * hands. The other codes open drill settings, confirm the bet and start the game, or clear the
 * bet. Confirm and clear write through the shared user model and persist it with UserModelStore.
 */
package app.blackjack.ui;

import android.content.Context;
import android.view.View;

import navigation.ActivityNavigator;

import blackjack.UserModelStore;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.utils.MyApplication;

/**
 * Betting panel button actions: chip amounts, one/two hand, confirm, clear.
 */
public final class BetButtonListener implements View.OnClickListener
{
    public final BettingFragment fragment;
    /**
     * Fixed per button. BettingFragment.onViewCreated assigns 0 to 8, and any code outside 0 to 7
     * falls to the clear branch.
     */
    public final int action;

    public BetButtonListener(final BettingFragment host, final int mode)
    {
        action=mode;
        fragment=host;
    }

    @Override
    public final void onClick(final View view)
    {
        switch(action)
        {
            case 0:
                BettingFragment.addBet(fragment, 500);
                break;
            case 1:
                BettingFragment.addBet(fragment, 100);
                break;
            case 2:
                BettingFragment.addBet(fragment, 25);
                break;
            case 3:
                BettingFragment.addBet(fragment, 5);
                break;
            case 4:
                // The flag must change before updateBankroll, which subtracts twice the bet in
                // two-hand mode. A bet of 30 on a 1000 bankroll shows 970 after this and 940 after
                // code 5.
                fragment.oneHand=true;
                fragment.updateHandButtons(true);
                fragment.updateBankroll();
                break;
            case 5:
                fragment.oneHand=false;
                fragment.updateHandButtons(false);
                fragment.updateBankroll();
                break;
            case 6:
                BettingFragment.hideFragment(fragment);
                ActivityNavigator.openDrillSettings(fragment.requireContext());
                break;
            case 7:
                // Both values go into the shared user model before the save, so the persisted copy
                // holds the confirmed bet and hand mode.
                MyApplication.getUserModel().getBetSettingsModel().setBet_amount(fragment.betAmount);
                MyApplication.getUserModel().getBetSettingsModel().setOne_hand(fragment.oneHand);
                Context context=fragment.requireContext();
                UserModelStore.save(context, MyApplication.getUserModel());
                BettingFragment.hideFragment(fragment);
                GameDashboardFragment gameDashboardFragment=(GameDashboardFragment)fragment.getParentFragment();
                // The parent may be null; the game is started only when it is set.
                if(gameDashboardFragment!=null) {
                    gameDashboardFragment.startGame();
                }
                break;
            default:
                // Zeroes the saved bet as well as the one on screen. Confirm stays disabled until
                // addBet enables it again.
                MyApplication.getUserModel().getBetSettingsModel().setBet_amount(0.0);
                final Context resetContext=fragment.requireContext();
                UserModelStore.save(resetContext, MyApplication.getUserModel());
                fragment.betAmount=0.0;
                fragment.updateBetText();
                fragment.updateBankroll();
                fragment.confirmButton.setEnabled(false);
        }
    }
}
