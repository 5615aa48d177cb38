package com.lanladex.bja.fragments;

import app.listeners.ActionRunnable;

import app.blackjack.ui.BettingFragment;
import app.blackjack.ui.ShowFragmentTask;

import dialogs.ConfirmDialog;
import overlays.LoadingDialog;

import app.blackjack.callbacks.ActionAnimationListener;
import app.blackjack.callbacks.AnimationQueue;
import app.blackjack.callbacks.CardDealAction;
import app.blackjack.callbacks.DashboardAction;
import app.blackjack.callbacks.DashboardClickListener;
import app.blackjack.callbacks.DashboardTouchHandler;
import app.blackjack.callbacks.DashboardTouchListener;
import app.blackjack.callbacks.DealCardTask;
import app.blackjack.callbacks.DialogActionClickListener;
import app.blackjack.callbacks.DialogDismissListener;
import app.blackjack.callbacks.DialogShowListener;
import app.blackjack.callbacks.EmptyDismissListener;
import app.blackjack.callbacks.GestureScaleListener;
import app.blackjack.callbacks.GuardedAnimatorListener;
import app.blackjack.callbacks.HandResultAction;
import app.blackjack.callbacks.InsuranceDialogClickListener;
import app.blackjack.callbacks.NextHandAction;
import app.blackjack.callbacks.SplitHandAction;

import blackjack.Shoe;
import blackjack.UserModelStore;

import preferences.AppPreferences;

import app.blackjack.callbacks.DeferredAction;

import navigation.ActivityNavigator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.lanladex.bja.R;
import com.lanladex.bja.models.BetSettingsModel;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.GameDelegate;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Player;
import com.lanladex.bja.models.PlayerHandView;
import com.lanladex.bja.models.StrategyKey;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class GameDashboardFragment extends Fragment implements GameDelegate {
    public final boolean isBetting;
    public ImageView settingsButtonImage;
    public ImageView backButtonImage;
    public ImageView discardImage;
    public ImageView countImage;
    public ImageView trayImageLeft;
    public ImageView trayImageRight;
    public int dealDelay;
    public int dealAnimationDuration;
    public int handGap;
    public int cardOverlapX;
    public TextView runningCountText;
    public TextView decksLeftText;
    public TextView trueCountText;



    public int cardTopY;
    public int screenCenterX;
    public int cardWidth;
    public int cardHeight;
    public int cardSpacing;
    public int stackOffset;
    public int cardOffset;

    public LinearLayout buttonContainer;
    public RelativeLayout countPanelLayout;
    public RelativeLayout tableLayout;
    public RelativeLayout discardTrayLayout;
    public RelativeLayout touchArea;
    public RelativeLayout trueButtonLayout;
    public FrameLayout handTotalsFrame;
    public int screenWidth;
    public View rootView;

    public Button hitButton;
    public Button standButton;
    public Button doubleButton;
    public Button splitButton;
    public Button surrenderButton;

    public BettingFragment bettingFragment;
    public final AnimationQueue animationQueue;
    public boolean pendingBettingShow = false;
    public boolean showHandTotals = false;
    public ScaleGestureDetector scaleDetector;

    // Ready flag, true by default
    public boolean isReadyFlag = true;
    // Track which actions the game will allow the player to perform right now
    public boolean hitAllowed = false;
    public boolean standAllowed = false;
    public boolean doubleAllowed = false;
    public boolean splitAllowed = false;
    public boolean surrenderAllowed = false;
    // Set while a pinch is handled; a strategy error dialog shown meanwhile clears it when it shows
    public boolean pinchInProgress = false;

    public final Handler mainHandler;
    public final DashboardTouchListener gestureListener;
    
    // Track which hands have had their initial deal animation performed.
    public final HashSet<Integer> dealtHands = new HashSet<>();
    public HashMap<Integer, PlayerHandView> handViews = new HashMap<>();
    
    public Stack<ImageView> stackHistory = new Stack<>();

    public GameDashboardFragment() {
        MyApplication.getUserModel().getBetSettingsModel().getBank_roll_amount();
        // Read once when the fragment is constructed. A later change to the betting setting does
        // not affect this instance.
        this.isBetting =  MyApplication.getUserModel().getBasicSettingsModel().isBetting();

        // The queue starts idle with nothing running or pending. Every game delegate callback
        // below feeds into it.
        AnimationQueue queue = new AnimationQueue();
        queue.handler = new Handler();
        queue.queueRunnable = new ActionRunnable(3, queue);
        queue.running = new LinkedList<>();
        queue.queue = new LinkedList<>();
        queue.currentAnimator = null;
        queue.busy = false;
        queue.pendingCount = 0;
        this.animationQueue = queue;

        // Bound to the main looper, so tasks posted here always run on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.gestureListener = new DashboardTouchListener(this, getActivity());
    }

    /**
     * Update the action buttons from the strategies allowed for the playing hand
     */
    public static void updateActionButtons(GameDashboardFragment fragment) {
        // Determine allowed actions from Game strategies for the current playing hand
        ArrayList<StrategyKey> allowed = Game.getInstance().getPlayingHandStrategies();

        // Hit
        if (allowed.contains(StrategyKey.Hit)) {
            fragment.hitButton.setEnabled(true);
            // The enabled and disabled colors match the ones disableActionButtons() uses. Each
            // Allowed flag mirrors its button's enabled state.
            fragment.hitButton.setTextColor(fragment.getResources().getColor(R.color.action_enabled_text));
            fragment.hitAllowed = true;
        } else {
            fragment.hitButton.setEnabled(false);
            fragment.hitButton.setTextColor(fragment.getResources().getColor(R.color.action_disabled_text));
            fragment.hitAllowed = false;
        }

        // Stand
        if (allowed.contains(StrategyKey.Stand)) {
            fragment.standButton.setEnabled(true);
            fragment.standButton.setTextColor(fragment.getResources().getColor(R.color.action_enabled_text));
            fragment.standAllowed = true;
        } else {
            fragment.standButton.setEnabled(false);
            fragment.standButton.setTextColor(fragment.getResources().getColor(R.color.action_disabled_text));
            fragment.standAllowed = false;
        }

        // Double
        if (allowed.contains(StrategyKey.Double)) {
            fragment.doubleButton.setEnabled(true);
            fragment.doubleButton.setTextColor(fragment.getResources().getColor(R.color.action_enabled_text));
            fragment.doubleAllowed = true;
        } else {
            fragment.doubleButton.setEnabled(false);
            fragment.doubleButton.setTextColor(fragment.getResources().getColor(R.color.action_disabled_text));
            fragment.doubleAllowed = false;
        }

        // Split
        if (allowed.contains(StrategyKey.Split)) {
            fragment.splitButton.setEnabled(true);
            fragment.splitButton.setTextColor(fragment.getResources().getColor(R.color.action_enabled_text));
            fragment.splitAllowed = true;
        } else {
            fragment.splitButton.setEnabled(false);
            fragment.splitButton.setTextColor(fragment.getResources().getColor(R.color.action_disabled_text));
            fragment.splitAllowed = false;
        }

        // Surrender
        if (allowed.contains(StrategyKey.Surrender)) {
            fragment.surrenderButton.setEnabled(true);
            fragment.surrenderButton.setTextColor(fragment.getResources().getColor(R.color.action_enabled_text));
            fragment.surrenderAllowed = true;
        } else {
            fragment.surrenderButton.setEnabled(false);
            fragment.surrenderButton.setTextColor(fragment.getResources().getColor(R.color.action_disabled_text));
            fragment.surrenderAllowed = false;
        }
    }

    /**
     * Try to perform double down action
     */
    public static void tryDoubleDown(GameDashboardFragment fragment) {
        String errorMsg = Game.getInstance().determineStrategyErrorForPlayingHand(StrategyKey.Double);
        // Disable action buttons before acting
        fragment.disableActionButtons();
        
        if (errorMsg == null) {
            // Correct play, proceed
            Game.getInstance().doubleDown();
            // Cleared only on a correct play. After a wrong play the flag keeps its value for the
            // error dialog.
            fragment.pinchInProgress = false;
        } else {
            fragment.showStrategyErrorDialog(StrategyKey.Double, errorMsg);
        }
    }

    /**
     * Try to split hand
     */
    public static void trySplit(GameDashboardFragment fragment) {
        String errorMsg = Game.getInstance().determineStrategyErrorForPlayingHand(StrategyKey.Split);
        // Disable action buttons before acting
        fragment.disableActionButtons();
        
        if (errorMsg == null) {
            // Correct play, proceed
            Game.getInstance().split();
            fragment.pinchInProgress = false;
        } else {
            fragment.showStrategyErrorDialog(StrategyKey.Split, errorMsg);
        }
    }

    /**
     * Slide the hands so that the given hand is centered
     */
    public static void centerHand(GameDashboardFragment fragment, Hand hand, AnimatorListenerAdapter adapter) {
        fragment.centerHandViews(Game.getInstance().getPlayer().getHandNumber(hand),
                new GuardedAnimatorListener(fragment, adapter));
    }

    /**
     * After the strategy error dialog, give the player back the choices the click took away
     */
    public static void onStrategyDialogClosed(GameDashboardFragment fragment) {
        updateActionButtons(fragment);
    }

    /**
     * Show the insurance confirmation dialog
     */
    public static void showInsuranceDialog(GameDashboardFragment fragment) {
        String title = fragment.getString(R.string.insurance_title);
        String message = fragment.getString(R.string.insurance_message);

        // Create and show confirm dialog with custom messages
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(), title, message,
                                                 new InsuranceDialogClickListener(fragment, 0),
                                                 new InsuranceDialogClickListener(fragment, 1));
        dialog.show();
    }

    /**
     * Update the hand total display for a specific hand.
     */
    public static void updateHandTotalView(GameDashboardFragment fragment, int handNum) {
        Hand hand = Game.getInstance().getPlayer().getHandFromHandNumber(handNum);
        // Does nothing when the hand number has no hand or no view yet.
        if (hand == null) return;
        
        Pair<Integer, Integer> values = hand.calculateValues();
        
        PlayerHandView playerHandView = fragment.handViews.get(handNum);
        if (playerHandView != null) {
            playerHandView.updateHandTotal(values.first, values.second, fragment.showHandTotals);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_game_dashboard, container, false);
        backButtonImage = this.rootView.findViewById(R.id.back_button_image);
        settingsButtonImage = this.rootView.findViewById(R.id.settings_button_image);
        runningCountText = this.rootView.findViewById(R.id.running_count_text);
        decksLeftText = this.rootView.findViewById(R.id.decks_left_text);
        trueCountText = this.rootView.findViewById(R.id.true_count_text);
        buttonContainer = this.rootView.findViewById(R.id.button_container);
        trayImageLeft = this.rootView.findViewById(R.id.tray_image_left);
        trayImageRight =  this.rootView.findViewById(R.id.tray_image_right);
        ImageView shoeImage = this.rootView.findViewById(R.id.shoe_image);
        countPanelLayout = this.rootView.findViewById(R.id.count_panel_layout);
        discardTrayLayout = this.rootView.findViewById(R.id.discard_tray_layout);
        tableLayout = this.rootView.findViewById(R.id.table_layout);
        touchArea = this.rootView.findViewById(R.id.touch_area);
        trueButtonLayout = this.rootView.findViewById(R.id.true_button_layout);

        hitButton = this.rootView.findViewById(R.id.dashboard_hit_button);
        standButton = this.rootView.findViewById(R.id.dashboard_stand_button);
        doubleButton = this.rootView.findViewById(R.id.dashboard_double_button);
        splitButton = this.rootView.findViewById(R.id.dashboard_split_button);
        surrenderButton = this.rootView.findViewById(R.id.dashboard_surrender_button);

        ImageView doubleButtonImage = this.rootView.findViewById(R.id.double_button_image);
        ImageView splitButtonImage = this.rootView.findViewById(R.id.split_button_image);
        discardImage = rootView.findViewById(R.id.discard_image);
        countImage = this.rootView.findViewById(R.id.count_image);

        handTotalsFrame = this.rootView.findViewById(R.id.hand_totals_frame);

        // Posted so it runs after the table has been laid out, not during view creation.
        tableLayout.post(new ActionRunnable(5, this));
        // Disable action buttons at start
        disableActionButtons();

        // calculate initial card sizes
        calculateSizes();

        // Setup button listeners
        backButtonImage.setOnClickListener(new DashboardClickListener(this, 0));
        settingsButtonImage.setOnClickListener(new DashboardClickListener(this, 1));
        trueButtonLayout.setOnClickListener(new DashboardClickListener(this, 2));
        hitButton.setOnClickListener(new DashboardClickListener(this, 3));
        standButton.setOnClickListener(new DashboardClickListener(this, 4));
        doubleButton.setOnClickListener(new DashboardClickListener(this, 5));
        splitButton.setOnClickListener(new DashboardClickListener(this, 6));
        surrenderButton.setOnClickListener(new DashboardClickListener(this, 7));
        trayImageLeft.setOnClickListener(new DashboardClickListener(this, 8));
        trayImageRight.setOnClickListener(new DashboardClickListener(this, 9));
        this.scaleDetector = new ScaleGestureDetector(getActivity(), new GestureScaleListener(0, this));

        showBettingWhenReady();
        
        // Clear the reshuffle flag if it was set
        AppPreferences.prefs.edit().putBoolean("requireShuffle", false).apply();

        return this.rootView;
    }

    /**
     * Calculate card dimensions and screen space for dealing animations
     */
    public final void calculateSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        this.screenWidth = widthPixels;
        // Example: width 1080 gives card 270×378, center 540, overlap/offset 67 and hand gap 134.
        // Cards keep a 1:1.4 aspect ratio.
        this.cardWidth = widthPixels / 4;
        this.cardHeight = (int) (this.cardWidth * 1.4);
        this.screenCenterX = widthPixels / 2;
        // Places cards one card height above the table. This reads the table's current Y, so it
        // depends on the table having been laid out.
        this.cardTopY = (int) (tableLayout.getY() - this.cardHeight);
        int offset = this.cardWidth / 4;
        this.cardOverlapX = offset;
        this.cardOffset = offset;
        this.stackOffset = offset;
        this.handGap = offset + offset;
        this.cardSpacing = 5;
    }

    /**
     * Setup the game with game delegate callbacks using the bet settings
     */
    public final void startGame() {
        // Set this fragment as the game delegate
        Game.getInstance().setGameDelegate(this);

        // Place the true button layout below the discard tray
        setTableAlignment(RelativeLayout.BELOW);

        // Use bet settings
        BetSettingsModel betSettingsModel = MyApplication.getUserModel().getBetSettingsModel();

        // Start the game with the bet settings
        Game.getInstance().start(betSettingsModel);

        // Deal cards to start the round
        Game.getInstance().dealCards();

        // Reset dealt-hand tracking
        dealtHands.clear();

    }

    /**
     * Apply dealing speed and display preferences
     */
    private void applySettings() {
        // Dealing speed from preferences
        int dealingSpeed = MyApplication.getUserModel().getPreferencesSettingsModel().getDealing_speed();

        // Animation duration: lower speed setting = longer animation
        this.dealAnimationDuration = (10 - dealingSpeed) * 80;
        if (dealAnimationDuration == 0) dealAnimationDuration = 100; // Minimum

        // Calculate delay between cards: higher speed = shorter delay
        this.dealDelay = 300 + (10 - dealingSpeed) * 70;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(this.cardWidth, this.cardHeight);
        // New params carry no rules, so any alignment rules set before are dropped.
        trayImageLeft.setLayoutParams(layoutParams);
        // Index 0 shows the tray for the full discard count.
        updateTrayImage(0);

        // Refresh the count displays
        updateCardCounts();
        setTableAlignment(RelativeLayout.BELOW);
        // Position button container based on user's preference (left or right side)
        RelativeLayout.LayoutParams layoutParams2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        if( MyApplication.getUserModel().getPreferencesSettingsModel().isPlace_buttons_on_left()){
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        buttonContainer.setLayoutParams(layoutParams2);

        // Show the discard tray based on preference
        if (MyApplication.getUserModel().getPreferencesSettingsModel().isDiscard_tray_images()) {
            discardTrayLayout.setVisibility(View.VISIBLE);
        } else {
            discardTrayLayout.setVisibility(View.GONE);
        }
        // Show running divisor true button based on preference
        if (MyApplication.getUserModel().getPreferencesSettingsModel().isRunning_divisor_true_button()) {
            trueButtonLayout.setVisibility(View.VISIBLE);
        } else {
            trueButtonLayout.setVisibility(View.GONE);
        }
        // Buttons replace gestures when enabled; otherwise install the gesture touch handler
        if (MyApplication.getUserModel().getPreferencesSettingsModel().isUse_buttons_instead_gestures()) {
            this.buttonContainer.setVisibility(View.VISIBLE);
            // Removing the touch listener turns gestures off while the buttons are in use.
            touchArea.setOnTouchListener(null);
        } else {
            this.buttonContainer.setVisibility(View.GONE);
            touchArea.setOnTouchListener(new DashboardTouchHandler(0, this));
        }

        // Determine whether hand totals should be shown based on preference
        this.showHandTotals = MyApplication.getUserModel().getPreferencesSettingsModel().isShow_hand_totals();
        handTotalsFrame.setVisibility(showHandTotals ? View.VISIBLE: View.GONE);

        // Show the betting fragment if it was deferred until resume
        if (this.pendingBettingShow) {
            // Cleared before showing, so a later resume does not show the betting panel a second time.
            this.pendingBettingShow = false;
            showBettingFragment();
        }

    }

    public final void showBettingWhenReady() {
        if (this.isBetting) {
            // Shows the results only once the lifecycle state is at least RESUMED. Before that the
            // request is parked in pendingBettingShow, and applySettings() honours it from onResume().
            if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                showBettingFragment();

            } else {
                this.pendingBettingShow = true;
            }
        } else {
            mainHandler.postDelayed(new ShowFragmentTask(3, this), 50);
        }
    }

    public final void showBettingFragment() {
        // Resume the animation queue if it was paused
        AnimationQueue q = this.animationQueue;
        // Undoes onPause(): resumes the current animator and clears busy. Otherwise queued dealing could
        // stay paused behind the betting panel.
        Animator qa = q.currentAnimator;
        if (qa != null) qa.resume();
        q.busy = false;

        trayImageRight.setVisibility(View.INVISIBLE);
        // Places the true button beside the discard tray instead of below it.
        this.setTableAlignment(RelativeLayout.RIGHT_OF);
        // The first call creates the betting fragment and adds it to its container. Every call
        // then runs a show transaction for it, so calling this again reuses the same instance.
        if (this.bettingFragment == null) {
            this.bettingFragment = new BettingFragment();

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.betting_container, this.bettingFragment, null);
            fragmentTransaction.commit();
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = this.bettingFragment;
        FragmentManager manager = fragment.getFragmentManager();
        // This is the same attachment rule a show transaction enforces. The betting fragment must
        // be unattached or owned by this fragment manager, otherwise it throws.
        if (manager == null || manager == fragmentManager) {
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
            // Reloads settings only when the betting fragment is resumed. On the
            // first show it has usually not got that far yet.
            if (this.bettingFragment.isResumed()) {
                this.bettingFragment.loadSettings();
            }
        } else {
            throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
    }

    public final void updateCardCounts() {
        Game.getInstance().setupCardManagersIfNeed();
        Shoe shoe = Game.getInstance().getGameCardManager();

        // The running count includes the cards still on the table, not only the discards.
        runningCountText.setText(" " + shoe.sumValues(Game.getInstance().getAllActiveCards(),  false));

        // Shows an estimate of decks remaining, not a count ratio. Discards are rounded down to
        // whole multiples of 52 × deck rounding. Example: rounding 0.5 gives a divisor of 26, and
        // 60 discards round to 52. With 6 decks that gives (312 − 52) / 52 = 5.0.
        double conversionDivisor = 52 * shoe.settings.getDeck_Rounding().getValue();
        double remCards = conversionDivisor * (Math.floor(shoe.discards.size() / conversionDivisor));
        double decksLeft = (shoe.deckCount * 52 - remCards) / 52;
        decksLeftText.setText("" + decksLeft);

        trueCountText.setText(" " + shoe.trueCount(Game.getInstance().getAllActiveCards()));
    }

    public final void updateTrayImage(int index) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int numDecks = MyApplication.getUserModel().getBasicSettingsModel().getNo_of_decks_value();
        
        // Card count for the tray image: shoe pile size minus the given offset
        Shoe shoe = Game.getInstance().getGameCardManager();
        int totalCards = shoe == null ? 0 : shoe.discards.size();
        // Tray images are looked up by name, for example tray_6_40. With no matching drawable, as
        // for a negative count, the current images stay unchanged. A null shoe counts as 0
        // discards.
        int cardsRemaining = totalCards - index;

        // Construct drawable resource name: tray_{numDecks}_{count}
        String imageName = "tray_" + Integer.toString(numDecks) + "_" + Integer.toString(cardsRemaining);

        // Returns silently when the fragment is not attached to an activity.
        int trayId = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
        if (trayId <= 0) {
        // Image not found, leave as is
        return;
        }
        trayImageLeft.setImageResource(trayId);
        trayImageRight.setImageResource(trayId);
    }
    
    public final void disableActionButtons() {
        // Disable all action buttons
        hitButton.setEnabled(false);
        hitButton.setTextColor(getResources().getColor(R.color.action_disabled_text));

        standButton.setEnabled(false);
        standButton.setTextColor(getResources().getColor(R.color.action_disabled_text));

        doubleButton.setEnabled(false);
        doubleButton.setTextColor(getResources().getColor(R.color.action_disabled_text));

        splitButton.setEnabled(false);
        splitButton.setTextColor(getResources().getColor(R.color.action_disabled_text));

        surrenderButton.setEnabled(false);
        surrenderButton.setTextColor(getResources().getColor(R.color.action_disabled_text));

        // Reset flags
        hitAllowed = false;
        standAllowed = false;
        doubleAllowed = false;
        splitAllowed = false;
        surrenderAllowed = false;
    }

    /**
     * Add a new card ImageView to the board at a fixed position (top-right corner)
     * @param resourceName Drawable resource name of the card
     */
    public final ImageView addCardImageView(String resourceName) {

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(this.cardWidth, this.cardHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Returns null when detached. Callers get no view in that case.
        if (activity == null) return null;

        ImageView imageView = new ImageView(activity);
        Bitmap bitmap = this.loadCardBitmap(resourceName);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        
        // The card is added in the top-right corner, where the shoe sits; the deal animation moves
        // it into place.
        touchArea.addView(imageView);

        return imageView;
    }

    /**
     * Create an ObjectAnimator for moving a card with both X and Y movement
     */
    public final ObjectAnimator createMoveAnimator(ImageView imageView, int targetX, int targetY, ActionAnimationListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofFloat("X", targetX),
                PropertyValuesHolder.ofFloat("Y", targetY)
        );

        animator.setDuration(dealAnimationDuration);

        if (listener != null) {
            animator.addListener(listener);
        }

        return animator;
    }

    /**
     * Create an ObjectAnimator for moving a view along X
     */
    public final ObjectAnimator createXAnimator(View imageView, int targetX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "X", targetX);
        animator.setDuration(this.dealAnimationDuration);
        return animator;
    }

    /**
     * Compute the width of a hand based on its card count
     */
    public final int getHandWidth(int targetHandNumber) {
        PlayerHandView phv = handViews.get(targetHandNumber);

        if(phv == null) {
            return 0;
        }

        // Example: 3 cards, cardWidth 270, overlap 67 gives 2·67 + 270 = 404 px. A rotated card
        // adds 378 − 270 = 108, giving 512. Returns 0 when the hand has no view.
        int width = (phv.getSize() - 1) * cardOverlapX + cardWidth;
        Hand hand = Game.getInstance().getPlayer().getHandFromHandNumber(targetHandNumber);
        if (hand != null && hand.isRotated()) {
            width = width + (cardHeight - cardWidth);
        }
        return width;
    }

    /**
     * Slide all hand views so that the given hand is centered
     */
    public final void centerHandViews(int handNumber, Animator.AnimatorListener listener) {
        LinkedList<Animator> animators = new LinkedList<>();

        // Main hand
        int handWidth;
        int cy = cardTopY;
        PlayerHandView phv = handViews.get(handNumber);
        // With no view for the target hand nothing is queued, and the passed listener is never
        // called.
        if (phv == null) {
            animators = null;
        } else {
            handWidth = getHandWidth(handNumber);
            int leftEdge = screenCenterX - (handWidth / 2);
            int rightEdge = screenCenterX + (handWidth / 2);

            List<Animator> dealAnimators = this.buildCardAnimators(phv, leftEdge, cy);
            if (dealAnimators != null && !dealAnimators.isEmpty()) {
                animators.addAll(dealAnimators);
            }

            // Walks down through the lower hand numbers to 1 and places each one to the right of
            // the centered hand. Hand 0 is never moved by this loop.
            int i = handNumber;
            // Previous hands
            while (--i > 0) {
                phv = handViews.get(i);
                if (phv != null) {
                    int cx = rightEdge + handGap;
                    dealAnimators = this.buildCardAnimators(phv, cx, cy);
                    if (dealAnimators != null && !dealAnimators.isEmpty()) {
                        animators.addAll(dealAnimators);
                    }
                    handWidth = getHandWidth(i);
                    rightEdge = cx + handWidth;
                }
            }

            // Next hands
            while (++handNumber <= 8) {
                phv = handViews.get(handNumber);
                if (phv != null) {
                    int cx = (leftEdge - getHandWidth(handNumber)) - handGap;
                    dealAnimators = buildCardAnimators(phv, cx, cy);
                    if (dealAnimators != null && !dealAnimators.isEmpty()) {
                        animators.addAll(dealAnimators);
                    }
                    leftEdge = cx;
                }
            }
        }

        if (animators != null && !animators.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);

            // The queue also listens to the set, in addition to keeping it in its running list.
            set.addListener(listener);
            AnimationQueue q = this.animationQueue;
            set.addListener(q);
            q.running.add(set);
        }
    }

    /**
     * Build animators to move the specified PlayerHandView cards so the first card lands at (targetX, targetY).
     * Returns null when the hand has no cards.
     */
    public final LinkedList buildCardAnimators(PlayerHandView phv, int targetX, int targetY) {
        Stack<ImageView> imageViewStack = phv.getStackCardIv();
        if (imageViewStack == null || imageViewStack.isEmpty()) {
            return null;
        }

        ImageView first = imageViewStack.get(0);

        int startX = (int) first.getX();
        int startY = (int) first.getY();

        // Every card and the total text move by the first card's delta, so the hand keeps its
        // internal spacing and overlap.
        int dx = targetX - startX;
        int dy = targetY - startY;

        LinkedList<Animator> animators = new LinkedList<>();
        for (ImageView iv : imageViewStack) {
            int baseX = (int) iv.getX();
            int baseY = (int) iv.getY();
            int newX = baseX + dx;
            int newY = baseY + dy;

            ObjectAnimator anim;
            // When the computed Y is exactly 0, only X is animated.
            if (newY != 0) {
                anim = createMoveAnimator(iv, newX, newY, null);
            } else {
                anim = createXAnimator(iv, newX);
            }
            animators.add(anim);
        }

        // Animate hand total text to move with hand (X only) if present
        if (phv.getTvHandTotal() != null) {
            TextView tv = phv.getTvHandTotal();
            int tvNewX = (int) tv.getX() + dx;
            ObjectAnimator tvA = createXAnimator(tv, tvNewX);
            animators.add(tvA);
        }

        return animators;
    }

    /**
     * Pause all animations when fragment is paused
     */
    @Override
    public final void onPause() {
        super.onPause();
        // Pause animation queue
        AnimationQueue q = this.animationQueue;
        Animator qa = q.currentAnimator;
        if (qa != null) qa.pause();
        // busy stays true until onResume() or showBettingFragment() clears it.
        this.animationQueue.busy = true;
    }

    /**
     * Resume all animations when fragment is resumed
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Resume animation queue first
        AnimationQueue q = this.animationQueue;
        Animator qa = q.currentAnimator;
        if (qa != null) qa.resume();
        this.animationQueue.busy = false;

        SharedPreferences shf = AppPreferences.prefs;
        
        // Reshuffle the shoe if a shuffle was requested
        boolean reshuffleRequired = shf.getBoolean("requireShuffle", false);
        if (reshuffleRequired) {
            Shoe shoe = Game.getInstance().getGameCardManager();
            if (shoe != null) {
                shoe.reshuffle();
                // Show "Shuffling..." dialog with 300ms dismiss time
                showShufflingDialog("Shuffling...", 300, new EmptyDismissListener());
            }
            // Clear the flag so dialog won't show again
            shf.edit().putBoolean("requireShuffle", false).apply();
        }

        // Runs last, after the queue is resumed, so a betting panel deferred by
        // showBettingWhenReady() is shown with the current settings.
        this.applySettings(); // Apply any new settings
    }

    /**
     * Cancel the running animation when the view is destroyed
     */
    @Override
    public final void onDestroyView() {
        AnimationQueue q = this.animationQueue;
        if (q != null) {
            // Nothing queued may run, and the pump stops, once the views are gone.
            q.queue.clear();
            q.handler.removeCallbacksAndMessages(null);
            Animator qa = q.currentAnimator;
            if (qa != null) qa.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Show a loading dialog that is dismissed after the given delay
     */
    public final void showShufflingDialog(String message, int displayDurationMs, DialogInterface.OnDismissListener dismissCallback) {
        // Create loading dialog
        LoadingDialog dialog = new LoadingDialog(getActivity(), message);
        // Neither back nor an outside touch closes it, so only the delayed task dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Set the callback if provided
        if (dismissCallback != null) {
            dialog.setOnDismissListener(dismissCallback);
        }
        
        Handler handler = new Handler();
        // Dismiss after specified duration
        handler.postDelayed(new DeferredAction(dialog, handler, displayDurationMs, 0), displayDurationMs);
    }

    /**
     * Position the true button layout relative to the discard tray with the given rule
     */
    public final void setTableAlignment(int alignment) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(this.cardWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // alignment is a RelativeLayout rule verb applied against the discard tray, for example 3
        // (BELOW) or 1 (RIGHT_OF). Fresh params replace any earlier rule.
        layoutParams.addRule(alignment, discardTrayLayout.getId());
        trueButtonLayout.setLayoutParams(layoutParams);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPlayerCardDraw(Card card, Hand hand) {
        // Delegate callbacks only enqueue work. Game events therefore play back in order behind
        // the running card animations and never touch views directly.
        Player player = Game.getInstance().getPlayer();
        DealCardTask dealTask = new DealCardTask(this, card, hand, player);
        animationQueue.enqueue(dealTask);
    }
    
    @Override
    public final void onDealerFlippedDownCard(Card downCard) {
        CardDealAction dealTask = new CardDealAction(this, downCard, 0);
        animationQueue.enqueue(dealTask);
    }
    
    @Override
    public final void onDealerTurn() {
        NextHandAction onTurn = new NextHandAction(1);
        animationQueue.enqueue(onTurn);
    }
    
    @Override
    public final void onDealerCardDraw(Card card) {
        CardDealAction onTurn = new CardDealAction(this, card, 1);
        animationQueue.enqueue(onTurn);
    }
    
    @Override
    public final void onDealerBusted() {
        DashboardAction onTurn = new DashboardAction(this, 5);
        animationQueue.enqueue(onTurn);
    }
    
    @Override
    public final void onDealerBlackjack() {
        NextHandAction onTurn = new NextHandAction(2);
        animationQueue.enqueue(onTurn);
    }
    
    @Override
    public final void onPlayerTurn() {
        UserModel userModel = MyApplication.getUserModel();

        // The gestures dialog is shown at most once per user, and the flag is saved right away.
        // The turn action is enqueued whether or not the dialog appears.
        if (!userModel.hasShowedGesturesDialog()) {
            userModel.setShowedGesturesDialog(true);
            Dialog dialog = ActivityNavigator.showGesturesDialog(requireContext());

            UserModelStore.save(getActivity().getApplicationContext(), userModel);
            dialog.setOnDismissListener(new DialogDismissListener(this, 0));
        }

        DashboardAction onTurn = new DashboardAction(this, 4);
        animationQueue.enqueue(onTurn);
    }
    
    @Override
    public final void onPlayingHandChanged(Hand newPlayingHand) {
        SplitHandAction onTurn = new SplitHandAction(this, newPlayingHand, 2);
        animationQueue.enqueue(onTurn);
    }
    
    @Override
    public final void onHandWon(Hand hand, double amount) {
        HandResultAction onWon = new HandResultAction(this, hand, amount, 0);
        animationQueue.enqueue(onWon);
    }
    
    @Override
    public final void onHandPush(Hand hand) {
        SplitHandAction onPush = new SplitHandAction(this, hand, 1);
        animationQueue.enqueue(onPush);
    }
    
    @Override
    public final void onHandLost(Hand hand, double amount) {
        HandResultAction onLost = new HandResultAction(this, hand, amount, 1);
        animationQueue.enqueue(onLost);
    }
    
    @Override
    public final void onPlayingHandSplitted(Hand newPlayingHand) {
        SplitHandAction action = new SplitHandAction(this, newPlayingHand, 0);
        animationQueue.enqueue(action);
    }
    
    @Override
    public final void onRoundEnded() {
        DashboardAction action = new DashboardAction(this, 1);
        animationQueue.enqueue(action);
    }
    
    @Override
    public final void onShoeCompleted() {
        DashboardAction shoeCompleted = new DashboardAction(this, 2);
        animationQueue.enqueue(shoeCompleted);
    }

    @Override
    public final void onShoeStatsConfirmed() {
    }
    
    @Override
    public final void onShuffle() {
        DashboardAction onShuffle = new DashboardAction(this, 3);
        animationQueue.enqueue(onShuffle);
    }

    @Override
    public final void onInsuranceAvailable() {
        DashboardAction onInsuranceOption = new DashboardAction(this, 6);
        animationQueue.enqueue(onInsuranceOption);
    }

    @Override
    public final void onHandBusted(Hand hand) {
        DashboardAction onHandBusted = new DashboardAction(this, 0);
        animationQueue.enqueue(onHandBusted);
    }

    @Override
    public final void onHandBlackjack(Hand hand) {
        NextHandAction onBlackjack = new NextHandAction(0);
        animationQueue.enqueue(onBlackjack);
    }

    /**
     * Load card image resource into a bitmap using BitmapFactory.Options with inSampleSize
     * This ensures images fit within the specified width and height for better performance
     */
    public final Bitmap loadCardBitmap(String cardName) {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier(cardName, "drawable", requireContext().getPackageName());
        // Decodes at two thirds of the on-screen card size. FIT_XY in addCardImageView scales the
        // result up to fill the view.
        int reqWidth = (int) (this.cardWidth / 1.5);
        int reqHeight = (int) (this.cardHeight / 1.5);

        // Step 1: Decode bounds only
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options);

        // Step 2: Calculate inSampleSize
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles the sample size, always a power of two, while the halved image still meets
            // the target. Example: target 180×252 with a 720×1008 source gives 4, decoding to
            // 180×252.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;

        // Step 3: Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resourceId, options);
    }

    /**
     * Show strategy error dialog when player performs a suboptimal action
     */
    public final void showStrategyErrorDialog(StrategyKey strategized, String errorMessage) {
        Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the help or dismiss button closes this dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_strategy_error);
        // The transparent window background lets the layout's own background shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Attach the show listener when flagged
        if (this.pinchInProgress) {
            dialog.setOnShowListener(new DialogShowListener(this));

        }

        TextView messageText = dialog.findViewById(R.id.error_message_text);
        TextView helpButton = dialog.findViewById(R.id.error_help_button);
        TextView dismissButton = dialog.findViewById(R.id.error_dismiss_button);

        messageText.setText(errorMessage);

        helpButton.setOnClickListener(new DialogActionClickListener(this, dialog, strategized, 0));

        dismissButton.setOnClickListener(new DialogActionClickListener(this, dialog, strategized, 1));

        dialog.show();
    }

}
