/*
 * Runs one step of the game screen's flow as a queued action, chosen by an integer code. The steps
 * are a result dialog for a player or dealer bust, saving the bankroll before queuing the dealer's
 * tasks, the end-of-shoe summary, the shuffling dialog, and refreshing the action buttons. Any
 * other code opens the insurance dialog. Each branch works through the GameDashboardFragment given
 * at construction.
 */
package app.blackjack.callbacks;

import android.content.Context;

import app.blackjack.ui.ShoeSummaryDialog;
import app.stats.ActionRate;
import app.stats.ErrorStats;
import app.stats.SessionStats;
import blackjack.UserModelStore;
import com.lanladex.bja.R;
import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.utils.MyApplication;
import app.session.SessionManager;
import model.ShoeModel;

public final class DashboardAction
implements Action {
    public final int action;
    public final GameDashboardFragment fragment;

    public DashboardAction(GameDashboardFragment gameDashboardFragment, int action) {
        this.action = action;
        this.fragment = gameDashboardFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                GameDashboardFragment fragment = this.fragment;
                // On dismiss, NextHandDismissListener moves the game to the next hand, so play
                // goes on only after the bust dialog closes.
                fragment.showShufflingDialog(fragment.getString(R.string.player_busted), 100, new NextHandDismissListener());
                return;
            }
            case 1: {
                double bankroll = Game.getInstance().getPlayer().getBankroll();
                GameDashboardFragment fragment = this.fragment;
                // The player's current bankroll is copied into the bet settings, and the whole
                // user model is saved before the dealer tasks are queued.
                MyApplication.getUserModel().getBetSettingsModel().setBank_roll_amount(bankroll);
                MyApplication.getUserModel().getBetSettingsModel().getBank_roll_amount();
                Context applicationContext = fragment.getActivity().getApplicationContext();
                UserModelStore.save(applicationContext, MyApplication.getUserModel());
                // The two DealerActionTask steps, codes 0 and then 1, go through enqueue, so each
                // waits behind any animations still running.
                fragment.animationQueue.enqueue(new DealerActionTask(this, 0));
                fragment.animationQueue.enqueue(new DealerActionTask(this, 1));
                return;
            }
            case 2: {
                GameDashboardFragment fragment = this.fragment;
                // The summary appears only while getActivity() is non-null and isAdded(). Otherwise
                // no stats are read and the state is not changed.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    SessionManager sessionManager = SessionManager.getInstance();
                    ErrorStats errorStats = (ErrorStats)sessionManager.errorStats;
                    int totalDecisions = errorStats.totalDecisions.shoeCount;
                    int totalErrors = errorStats.totalErrors.shoeCount;
                    SessionStats sessionStats = (SessionStats)sessionManager.sessionStats;
                    int handsPlayed = sessionStats.handsPlayed.shoeCount;
                    // The net result is amount won minus amount lost for the shoe, so 150 won and
                    // 90 lost gives 60.
                    int netResult = sessionStats.amountWon.shoeCount - sessionStats.amountLost.shoeCount;
                    int amountWagered = sessionStats.amountWagered.shoeCount;
                    // Session duration is capped at two hours
                    long elapsed = Math.min(System.currentTimeMillis() - sessionStats.startTime, 7200000L);
                    sessionManager.updateState(3);
                    // ActionRate gets the capped time: a session begun three hours ago passes
                    // 7,200,000 ms, not 10,800,000.
                    ActionRate actionRate = new ActionRate(totalDecisions, totalErrors, netResult, elapsed);
                    ShoeSummaryDialog shoeSummaryDialog = new ShoeSummaryDialog(fragment.requireContext(), actionRate);
                    shoeSummaryDialog.shoeModel = new ShoeModel();
                    shoeSummaryDialog.show();
                }
                return;
            }
            case 3: {
                DismissDispatcher dismissDispatcher = new DismissDispatcher(0, this);
                // When this dialog closes, DismissDispatcher action 0 refreshes the tray and
                // counts and then shows the betting panel.
                this.fragment.showShufflingDialog("Shuffling...", 300, dismissDispatcher);
                return;
            }
            case 4: {
                GameDashboardFragment.updateActionButtons(this.fragment);
                return;
            }
            case 5: {
                GameDashboardFragment fragment = this.fragment;
                // Unlike the player-bust dialog, this dialog has no dismiss listener, so closing
                // it starts no next step from here.
                fragment.showShufflingDialog(fragment.getString(R.string.dealer_busted), 100, null);
                return;
            }
            default: {
                // Any code other than 0 to 5 opens the insurance dialog.
                GameDashboardFragment.showInsuranceDialog(this.fragment);
                return;
            }
        }
    }
}
