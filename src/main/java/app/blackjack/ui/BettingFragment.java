/*
 * Shows the betting panel, keeps the bet being built and the hand mode in public fields, and
 * redraws the bet, bankroll and hand buttons from them. onViewCreated finds the views and loads
 * the saved bet and mode from the shared user model. It then attaches one BetButtonListener per
 * control, and each listener calls back into addBet, hideFragment and the update methods. The
 * bankroll shown is the saved bankroll minus the bet, and the bet counts twice in two-hand mode.
 */
package app.blackjack.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanladex.bja.R;
import com.lanladex.bja.utils.MyApplication;

/**
 * Bet spinner: chip amounts, hand mode toggle, bankroll, confirm/clear actions.
 */
public class BettingFragment extends Fragment
{
    public TextView bankrollText;
    public TextView betText;
    public TextView clearText;
    public Button oneHandButton;
    public Button twoHandButton;
    public Button doubleButton;
    public Button confirmButton;
    public ImageView chip500View;
    public ImageView chip100View;
    public ImageView chip25View;
    public ImageView chip5View;
    /**
     * loadSettings replaces both defaults with the saved bet settings when the view is created.
     */
    public boolean oneHand=true;
    public double betAmount=0.0;

    /**
     * fm.getClass() throws NullPointerException when the fragment has no manager.
     */
    public static void hideFragment(final BettingFragment fragment)
    {
        // Hides this fragment through its own manager in a committed transaction. The second
        // lookup is compared with the first, and a mismatch throws IllegalStateException before
        // anything is hidden.
        FragmentManager fm=fragment.getFragmentManager();
        fm.getClass();
        FragmentTransaction t=fm.beginTransaction();
        FragmentManager manager=fragment.getFragmentManager();
        if(manager!=null&&manager!=fm) {
            throw new IllegalStateException(
                    "Cannot hide Fragment attached to a different FragmentManager. Fragment "
                            +fragment.toString()+" is already attached to a FragmentManager.");
        }
        t.hide(fragment);
        t.commit();
    }

    public static void addBet(final BettingFragment fragment, final double betIncrement)
    {
        // There is no upper bound: 25 then 5 gives 30, and a bet beyond the bankroll only turns
        // the bankroll text red. Any chip enables confirm.
        fragment.betAmount+=betIncrement;
        fragment.updateBetText();
        fragment.updateBankroll();
        fragment.confirmButton.setEnabled(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {
       // Inflated with a null root, so the container passed in is not used while inflating.
       return View.inflate(requireContext(), R.layout.fragment_bet_spinner, null);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        bankrollText=view.findViewById(R.id.bankroll_text);
        betText=view.findViewById(R.id.bet_text);
        clearText=view.findViewById(R.id.clear_text);
        oneHandButton=view.findViewById(R.id.one_hand_button);
        twoHandButton=view.findViewById(R.id.two_hand_button);
        doubleButton=view.findViewById(R.id.double_button);
        confirmButton=view.findViewById(R.id.confirm_button);
        chip500View=view.findViewById(R.id.chip_500_view);
        chip100View=view.findViewById(R.id.chip_100_view);
        chip25View=view.findViewById(R.id.chip_25_view);
        chip5View=view.findViewById(R.id.chip_5_view);
        // Settings load before the listeners are attached, so the first render comes from stored
        // values rather than the field defaults.
        loadSettings();
        chip500View.setOnClickListener(new BetButtonListener(this, 0));
        chip100View.setOnClickListener(new BetButtonListener(this, 1));
        chip25View.setOnClickListener(new BetButtonListener(this, 2));
        chip5View.setOnClickListener(new BetButtonListener(this, 3));
        oneHandButton.setOnClickListener(new BetButtonListener(this, 4));
        twoHandButton.setOnClickListener(new BetButtonListener(this, 5));
        doubleButton.setOnClickListener(new BetButtonListener(this, 6));
        confirmButton.setOnClickListener(new BetButtonListener(this, 7));
        clearText.setOnClickListener(new BetButtonListener(this, 8));
    }

    public final void updateBankroll()
    {
        // Two-hand mode stakes the bet on each hand. A 1000 bankroll with a 30 bet gives 970 for
        // one hand and 940 for two.
        double bank = MyApplication.getUserModel().getBetSettingsModel().getBank_roll_amount()
                - (oneHand ? betAmount : betAmount * 2);
        bankrollText.setText(String.format("%.2f", bank));
        // A negative remainder means the bet exceeds the bankroll and is shown in the red action
        // color. Zero or more uses the other color.
        if(bank<0) {
            bankrollText.setTextColor(requireContext().getResources().getColor(R.color.redTextAction));
        } else {
            bankrollText.setTextColor(requireContext().getResources().getColor(R.color.tw__password_bg));
        }
    }

    /**
     * The selected mode's button gets the red background with white text, and the other gets white
     * with black text. The parameter, not the oneHand field, decides which.
     */
    public final void updateHandButtons(final boolean oneHand)
    {
        if(oneHand)
        {
            oneHandButton.setBackground(requireContext().getDrawable(R.drawable.red_button));
            oneHandButton.setTextColor(requireContext().getResources().getColor(android.R.color.white));
            twoHandButton.setBackground(requireContext().getDrawable(R.drawable.white_button));
            twoHandButton.setTextColor(requireContext().getResources().getColor(android.R.color.black));
        }
        else
        {
            twoHandButton.setBackground(requireContext().getDrawable(R.drawable.red_button));
            twoHandButton.setTextColor(requireContext().getResources().getColor(android.R.color.white));
            oneHandButton.setBackground(requireContext().getDrawable(R.drawable.white_button));
            oneHandButton.setTextColor(requireContext().getResources().getColor(android.R.color.black));
        }
    }

    public final void updateBetText()
    {
        // %.0f rounds to a whole number. Chip steps are whole, so a bet built only from chips
        // shows exactly, for example 530.
        betText.setText(String.format("%.0f", betAmount));
    }

    public final void loadSettings()
    {
        oneHand = MyApplication.getUserModel().getBetSettingsModel().isOne_hand();

        betAmount = MyApplication.getUserModel().getBetSettingsModel().getBet_amount();

        updateBetText();

        // Only a zero bet disables confirm here. A nonzero saved bet leaves the button as the
        // layout set it.
        if(betAmount==0.0) {
            confirmButton.setEnabled(false);
        }

        updateHandButtons(MyApplication.getUserModel().getBetSettingsModel().isOne_hand());

        updateBankroll();
    }
}
