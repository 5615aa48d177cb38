/*
 * Builds the drill settings sheet. It inflates the layout, binds its views into public fields and
 * fills them from the settings in MyApplication. Then it attaches click and checked listeners that
 * are handed this fragment. Because the listeners get the fragment itself, they can reach those
 * public fields and call updateSettingsViews again to redraw after a setting changes. Views
 * checked for null before use may be absent from the inflated layout; views used without a check
 * must exist or a NullPointerException follows.
 */
package com.lanladex.bja.fragments;

import app.blackjack.callbacks.ChoiceClickListener;
import app.blackjack.callbacks.DrillSettingsCheckedListener;
import app.blackjack.callbacks.StartDrillClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.lanladex.bja.R;
import com.lanladex.bja.utils.MyApplication;

public class StartDrillSettingsFragment extends Fragment {

    /**
     * View references stay public so that the listener classes, which receive this fragment, can
     * read and change them.
     */
    public ImageView bettingIcon,dealerIcon,doubleIcon,roundingIcon,deviationIcon;

    public LinearLayout bettingLayout, dealerLayout, doubleLayout, deviationLayout;

    public TextView bettingLabel, dealerLabel, behaviorText, deckCountText, doublingText, roundingText, deviationLabel;

    public ToggleButton bettingToggle, dealerHitsSoft17Toggle, doubleAfterSplitToggle, resplitAcesToggle, surrenderToggle,useDeviationsToggle;

    public String[] deckCountOptions, doublingOptions, roundingOptions, behaviorOptions;

    public View rootView, emptyView;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public StartDrillSettingsFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup containerView, Bundle savedState) {

        // Passing false for attachToRoot returns the inflated sheet without adding it to the
        // container; the fragment machinery attaches it.
        rootView = layoutInflater.inflate(R.layout.fragment_settings_drill_settings_sheet, containerView, false);

        bettingLabel = rootView.findViewById(R.id.bettingLabel);
        dealerLabel = rootView.findViewById(R.id.dealerLabel);

        bettingLayout = rootView.findViewById(R.id.bettingLayout);
        dealerLayout = rootView.findViewById(R.id.dealerLayout);
        doubleLayout = rootView.findViewById(R.id.doubleLayout);

        bettingToggle = rootView.findViewById(R.id.betting);

        bettingIcon = rootView.findViewById(R.id.bettingIcon);
        dealerIcon = rootView.findViewById(R.id.dealerIcon);
        doubleIcon = rootView.findViewById(R.id.doubleIcon);
        roundingIcon = rootView.findViewById(R.id.roundingIcon);
        deviationIcon = rootView.findViewById(R.id.deviationsIcon);

        deckCountText = rootView.findViewById(R.id.deckCountText);
        doublingText = rootView.findViewById(R.id.doublingText);
        roundingText = rootView.findViewById(R.id.roundingText);

        dealerHitsSoft17Toggle = rootView.findViewById(R.id.dealer_hits_soft_seventeen);
        doubleAfterSplitToggle = rootView.findViewById(R.id.double_after_split);
        resplitAcesToggle = rootView.findViewById(R.id.resplit_aces);
        surrenderToggle = rootView.findViewById(R.id.surrender);
        useDeviationsToggle = rootView.findViewById(R.id.use_deviations_toggle);
        deviationLabel = rootView.findViewById(R.id.deviationLabel);
        emptyView = rootView.findViewById(R.id.emptyView);
        deviationLayout = rootView.findViewById(R.id.deviationLayout);

        behaviorText = rootView.findViewById(R.id.behaviorText);

        // Each ChoiceClickListener gets this fragment and an index from 0 to 4, one per icon, so
        // each icon's click can be told apart.
        if (bettingIcon != null) bettingIcon.setOnClickListener(new ChoiceClickListener(this,0));
        if (dealerIcon != null) dealerIcon.setOnClickListener(new ChoiceClickListener(this,1));
        if (doubleIcon != null) doubleIcon.setOnClickListener(new ChoiceClickListener(this,2));
        if (roundingIcon != null) roundingIcon.setOnClickListener(new ChoiceClickListener(this,3));
        if (deviationIcon != null) deviationIcon.setOnClickListener(new ChoiceClickListener(this,4));

        // This must run after every view above is bound, because it writes into those fields.
        updateSettingsViews();

        // StartDrillClickListener indices 0 to 6 tell the labels and layouts apart; changing one
        // number changes which branch that view triggers.
        bettingLabel.setOnClickListener(new StartDrillClickListener(this,0));
        dealerLabel.setOnClickListener(new StartDrillClickListener(this,1));
        bettingLayout.setOnClickListener(new StartDrillClickListener(this,2));
        dealerLayout.setOnClickListener(new StartDrillClickListener(this,3));
        
        if(doubleLayout != null)
            doubleLayout.setOnClickListener( new StartDrillClickListener(this,4));
        
        if (deviationLayout != null) {
            deviationLayout.setOnClickListener(new StartDrillClickListener(this,5));
        }
        deviationLabel.setOnClickListener(new StartDrillClickListener(this,6));

        // Only the deviations toggle reports checked changes; the other toggles are only set from
        // stored settings here.
        if (useDeviationsToggle != null) useDeviationsToggle.setOnCheckedChangeListener(new DrillSettingsCheckedListener(this));



        return rootView;
    }

    /**
     * Reloads every view from the stored settings. It needs the views bound in onCreateView.
     */
    public final void updateSettingsViews() {

        // getActivity() must be non-null, so this works only while the fragment is attached. The
        // four option arrays are reloaded on every call and kept in public fields.
        deckCountOptions = getActivity().getResources().getStringArray(R.array.deck_count_options);
        doublingOptions = getActivity().getResources().getStringArray(R.array.DoubleAvailable);
        roundingOptions = getActivity().getResources().getStringArray(R.array.Rounding);
        behaviorOptions = getActivity().getResources().getStringArray(R.array.Behavior);

        // Each toggle reflects the current BasicSettingsModel value; setChecked on a toggle with a
        // checked listener also fires that listener when the state changes.
        if (bettingToggle != null) bettingToggle.setChecked(MyApplication.getSettings().getBasicSettingsModel().isBetting());

        dealerHitsSoft17Toggle.setChecked(MyApplication.getSettings().getBasicSettingsModel().isDealer_hits_soft_seventeen());
        doubleAfterSplitToggle.setChecked(MyApplication.getSettings().getBasicSettingsModel().isCan_double_after_split());
        resplitAcesToggle.setChecked(MyApplication.getSettings().getBasicSettingsModel().isResplitting_aces());
        surrenderToggle.setChecked(MyApplication.getSettings().getBasicSettingsModel().isSurrender());

        if (useDeviationsToggle != null)
            useDeviationsToggle.setChecked(MyApplication.getSettings().getBasicSettingsModel().isUse_deviations());

        // Appending an empty string turns the stored deck count into text, so a value of 2 shows
        // as "2".
        deckCountText.setText(MyApplication.getSettings().getBasicSettingsModel().getNo_of_decks_value() + "");
        // The stored doubling position indexes the DoubleAvailable array directly; a position
        // outside the array throws ArrayIndexOutOfBoundsException.
        doublingText.setText(doublingOptions[MyApplication.getSettings().getBasicSettingsModel().getDoubling_available_position()]);

        // Shows the enum name of the rounding, such as "Full", not an entry from the rounding
        // array.
        if (roundingText != null) roundingText.setText(MyApplication.getSettings().getBasicSettingsModel().getDeck_Rounding().toString());

        // Indexes the Behavior array by enum ordinal, so the array entries must follow the order
        // NONE, DEAL_SPLITS, DEAL_SOFT_HANDS, DEAL_HARD_HANDS.
        if (behaviorText != null) behaviorText.setText(behaviorOptions[MyApplication.getSettings().getPreferencesSettingsModel().getBehavior().ordinal()]);
    }


}
