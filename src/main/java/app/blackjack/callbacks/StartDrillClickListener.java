/*
 * Handles the buttons of the drill settings screen, with one listener per integer code. Code 0
 * closes the activity. Code 1 copies the screen's toggles and deck count into the user model,
 * saves it, prepares the Game singleton and fresh session statistics, and opens the game
 * dashboard. Codes 2 to 5 open an options dialog. Any other code replaces the user model with a
 * new default one and redraws the settings views.
 */
package app.blackjack.callbacks;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.stats.ErrorStats;
import app.stats.SessionStats;
import blackjack.UserModelStore;
import blackjack.CardManagerFactory;
import com.lanladex.bja.activities.GameDashboardActivity;
import com.lanladex.bja.fragments.StartDrillSettingsFragment;
import com.lanladex.bja.models.BasicSettingsModel;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.HandOutcome;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;
import app.session.SessionManager;
import navigation.ActivityNavigator;

public final class StartDrillClickListener
implements View.OnClickListener {
    public final int action;
    public final StartDrillSettingsFragment fragment;

    public StartDrillClickListener(StartDrillSettingsFragment startDrillSettingsFragment, int action) {
        this.action = action;
        this.fragment = startDrillSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                this.fragment.getActivity().finish();
                return;
            }
            case 1: {
                StartDrillSettingsFragment fragment = this.fragment;
                MyApplication.getUserModel().getBasicSettingsModel().setBetting(fragment.bettingToggle.isChecked());
                MyApplication.getUserModel().getBasicSettingsModel().setDealer_hits_soft_seventeen(fragment.dealerHitsSoft17Toggle.isChecked());
                // Integer.parseInt throws NumberFormatException if the deck count text is not a
                // whole number. Nothing after this line then runs, so the betting and soft-17
                // values set above stay in memory unsaved.
                MyApplication.getUserModel().getBasicSettingsModel().setNo_of_decks_value(Integer.parseInt(fragment.deckCountText.getText().toString()));
                MyApplication.getUserModel().getBasicSettingsModel().setCan_double_after_split(fragment.doubleAfterSplitToggle.isChecked());
                MyApplication.getUserModel().getBasicSettingsModel().setResplitting_aces(fragment.resplitAcesToggle.isChecked());
                MyApplication.getUserModel().getBasicSettingsModel().setSurrender(fragment.surrenderToggle.isChecked());
                MyApplication.getUserModel().getBasicSettingsModel().setUse_deviations(fragment.useDeviationsToggle.isChecked());
                FragmentActivity activity = fragment.getActivity();
                // The model is saved before the game objects below read it.
                UserModelStore.save(activity, MyApplication.getUserModel());
                Game game = Game.getInstance();
                // HandOutcome is built on every start, so it settles by the soft-17 rule just saved.
                BasicSettingsModel basicSettingsModel = MyApplication.getUserModel().getBasicSettingsModel();
                game.handOutcome = new HandOutcome(basicSettingsModel.isDealer_hits_soft_seventeen());
                // Created only when absent, so later starts keep the same factory.
                if (game.cardManagerFactory == null) {
                    Context context = MyApplication.appContext;
                    game.cardManagerFactory = new CardManagerFactory(context, 1);
                }
                // A new drill starts with fresh session statistics
                SessionManager sessionManager = SessionManager.getInstance();
                SessionStats sessionStats = (SessionStats) sessionManager.sessionStats;
                // manualResets gets 1 added, the four shoe totals drop to zero and the clock
                // restarts. The shoe summary in DashboardAction code 2 reads these same fields, so
                // it covers only this drill.
                sessionStats.manualResets.add(1);
                sessionStats.handsPlayed.shoeCount = 0;
                sessionStats.amountWagered.shoeCount = 0;
                sessionStats.amountWon.shoeCount = 0;
                sessionStats.amountLost.shoeCount = 0;
                sessionStats.startTime = System.currentTimeMillis();
                ((ErrorStats) sessionManager.errorStats).resetCounts();
                sessionManager.save();
                // setupCardManagers runs after the factory check, so a factory is in place when it
                // is called.
                game.setupCardManagers();
                // Navigation comes last, after the settings, game rules and statistics are ready.
                ActivityNavigator.open(fragment.getActivity(), GameDashboardActivity.class);
                return;
            }
            case 2: {
                StartDrillSettingsFragment fragment = this.fragment;
                // Codes 2 to 5 pass their own option list, text view and a distinct last argument,
                // 1 to 4, to the same dialog helper.
                ActivityNavigator.showOptionsDialog(fragment.getActivity(), fragment.deckCountOptions, fragment.deckCountText, 1);
                return;
            }
            case 3: {
                StartDrillSettingsFragment fragment = this.fragment;
                ActivityNavigator.showOptionsDialog(fragment.getActivity(), fragment.doublingOptions, fragment.doublingText, 2);
                return;
            }
            case 4: {
                StartDrillSettingsFragment fragment = this.fragment;
                ActivityNavigator.showOptionsDialog(fragment.getActivity(), fragment.roundingOptions, fragment.roundingText, 3);
                return;
            }
            case 5: {
                StartDrillSettingsFragment fragment = this.fragment;
                ActivityNavigator.showOptionsDialog(fragment.getActivity(), fragment.behaviorOptions, fragment.behaviorText, 4);
                return;
            }
            default: {
                // The new UserModel is not saved here; updateSettingsViews redraws the screen from
                // it.
                MyApplication.userModel = new UserModel();
                this.fragment.updateSettingsViews();
                return;
            }
        }
    }
}
