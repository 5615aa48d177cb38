/*
 * Runs one blackjack training table as a single shared object. start builds the player, dealer and
 * two turn-state objects, and loads two Shoe objects once: one holds the player chart and deals
 * every card, the other holds the dealer chart. Each dealCards call deals one card; once the
 * dealer holds two, playerTurn picks a delegate callback from the options getPlayingHandStrategies
 * computes. UI actions go to the current GameState, and repeated dealerTurn calls flip, hit or
 * stand until evaluateRoundOutcome settles bets, updates SessionManager stats and discards cards.
 * setGameDelegate must be called before any method that notifies the delegate, and start before
 * dealing.
 */
package com.lanladex.bja.models;

import app.session.SessionManager;

import blackjack.CardManagerFactory;

import app.stats.ErrorStats;
import app.stats.SessionStats;
import app.stats.StrategyStat;
import app.stats.StrategyStats;

import blackjack.Shoe;
import blackjack.CsvDataReader;

import app.core.CrashlyticsLogger;

import com.lanladex.bja.R;
import com.lanladex.bja.models.gamestate.DealerTurn;
import com.lanladex.bja.models.gamestate.GameState;
import com.lanladex.bja.models.gamestate.PlayerTurn;
import com.lanladex.bja.utils.MyApplication;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import strings.TextJoiner;

import enums.ValueBucketer;

import maps.MapDefaults;

/**
 * Only one instance exists, reached through getInstance, because the constructor is private.
 */
public final class Game {

    /**
     * Public so it can be assigned from outside; here only its context is read, to open the raw
     * CSV chart resources.
     */
    public CardManagerFactory cardManagerFactory;
    /**
     * Holds the dealer chart and is used only for dealer lookups, value sums and true count in
     * dealerTurn; no card is dealt from it here.
     */
    private Shoe dealerCardManager;
    private GameState dealerTurn;
    /**
     * start creates this only when it is null, so a value assigned before start is kept across
     * later starts.
     */
    public HandOutcome handOutcome;
    /**
     * The shoe every card is drawn from. It holds the player chart, receives settled cards as
     * discards and drives needsShuffle.
     */
    private Shoe gameCardManager;
    private BetSettingsModel betSettings;
    private Player player;
    private Dealer dealer = new Dealer();
    private GameState playerTurn;
    private GameState gameState;
    /**
     * True from start until the dealer's second card arrives; passed to every dealCard call.
     */
    private boolean initialCardDealing = true;
    /**
     * Cleared when any settled hand had a strategy error; completeShuffle reads it and then sets
     * it back to true for the next shoe.
     */
    private boolean shoeWithoutError = true;
    /**
     * Held weakly, so getGameDelegate returns null once the delegate is collected. The reference
     * itself stays null until setGameDelegate is called.
     */
    private WeakReference<GameDelegate> gameDelegateWeakReference;

    private static Game instance;

    /*
     *
     * CONSTRUCTORS
     *
     */

    private Game() {
    }

    /*
     *
     * PUBLIC METHODS
     *
     */

    public static Game getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    public boolean isInitialCardDealing() {
        return initialCardDealing;
    }

    public void start(BetSettingsModel betSettingsModel) {
        // Must be assigned first because setupPlayer reads the bankroll and bet from it.
        betSettings = betSettingsModel;
        setupPlayer();
        dealer = new Dealer();
        setupGameStates();
        // Shoes are built only when none exist, so an in-progress shoe survives a new start; call
        // setupCardManagers directly to rebuild after a settings change.
        setupCardManagersIfNeed();
        // A table restored after the process was killed never went through the drill settings.
        if (handOutcome == null) {
            handOutcome = new HandOutcome(MyApplication.getUserModel().getBasicSettingsModel().isDealer_hits_soft_seventeen());
        }
        // Set on every start, including when the existing shoe is reused.
        gameCardManager.freshShoe = true;
        setGameState(getPlayerTurnState());
        setInitialCardDealing(true);
    }

    public void setShoeWithoutError(boolean shoeWithoutError) {
        this.shoeWithoutError = shoeWithoutError;
    }

    public boolean isShoeWithoutError() {
        return shoeWithoutError;
    }

    public void setInitialCardDealing(boolean initialDeal) {
        initialCardDealing = initialDeal;
    }

    public Shoe getGameCardManager() {
        return gameCardManager;
    }

    public BetSettingsModel getBetSettings() {
        return betSettings;
    }

    public GameState getPlayerTurnState() {
        return playerTurn;
    }

    public GameState getDealerTurnState() {
        return dealerTurn;
    }

    public GameState getGameState() {
        return gameState;
    }

    public void setGameState(GameState newGameState) {
        gameState = newGameState;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Dealer getDealer() {
        return this.dealer;
    }

    public void setDealer(Dealer newDealer) {
        dealer = newDealer;
    }

    public void setGameDelegate(GameDelegate gameDelegate) {
        gameDelegateWeakReference = new WeakReference<>(gameDelegate);
    }

    public GameDelegate getGameDelegate() {
        // Returns null when the weakly held delegate has been collected.
        return gameDelegateWeakReference.get();
    }

    public void setupCardManagersIfNeed() {
        if (gameCardManager == null) {
            setupCardManagers();
        }
    }

    public void setupCardManagers() {
        // Creates the factory on the singleton when it is missing. The lines below read this
        // object's field, which is that same factory when this method runs on the singleton.
        if (cardManagerFactory == null) {
            Game instance = getInstance();
            if (instance.cardManagerFactory == null) {
                instance.cardManagerFactory = new CardManagerFactory(MyApplication.appContext, 1);
            }
        }

        // Player strategy chart depends on deviations and the soft seventeen rule
        BasicSettingsModel basicSettingsModel = MyApplication.getUserModel().getBasicSettingsModel();
        // Example: with deviations on and dealer hitting soft 17 the chart is
        // strategy_deviations_h17; with deviations off, strategy_basic is used whatever the soft
        // seventeen rule.
        int strategyResource = basicSettingsModel.isUse_deviations()
                ? basicSettingsModel.isDealer_hits_soft_seventeen() ? R.raw.strategy_deviations_h17 : R.raw.strategy_deviations_s17 : R.raw.strategy_basic;
        InputStream strategyStream = cardManagerFactory.context.getResources().openRawResource(strategyResource);
        // The parsed CSV table becomes this shoe's strategyTable for strategyFor and canDouble
        // lookups.
        HashMap strategies = new CsvDataReader(strategyStream).readCsv();
        Shoe playerCardManager = new Shoe();
        int numberOfDecks = basicSettingsModel.getNo_of_decks_value();
        playerCardManager.settings = basicSettingsModel;
        playerCardManager.deckCount = numberOfDecks;
        playerCardManager.strategyTable = strategies;
        // Settings, deck count and table are all assigned before the reshuffle.
        playerCardManager.reshuffle();
        gameCardManager = playerCardManager;

        // Dealer strategy chart depends only on the soft seventeen rule
        BasicSettingsModel dealerSettingsModel = MyApplication.getUserModel().getBasicSettingsModel();
        // Dealer hits soft 17 selects dealers_s17; otherwise dealers_s17_switched.
        int dealerStrategyResource = dealerSettingsModel.isDealer_hits_soft_seventeen() ? R.raw.dealers_s17 : R.raw.dealers_s17_switched;
        InputStream dealerStrategyStream = cardManagerFactory.context.getResources().openRawResource(dealerStrategyResource);
        HashMap dealerStrategies = new CsvDataReader(dealerStrategyStream).readCsv();
        // A second Shoe with the same settings and deck count, differing only in its chart.
        Shoe newDealerCardManager = new Shoe();
        int dealerNumberOfDecks = dealerSettingsModel.getNo_of_decks_value();
        newDealerCardManager.settings = dealerSettingsModel;
        newDealerCardManager.deckCount = dealerNumberOfDecks;
        newDealerCardManager.strategyTable = dealerStrategies;
        newDealerCardManager.reshuffle();
        dealerCardManager = newDealerCardManager;
    }

    /**
     * Player cards come first, then dealer cards. The list is empty when either side is missing;
     * counts and sums here are built from it.
     */
    public ArrayList<Card> getAllActiveCards() {
        ArrayList<Card> activeCards = new ArrayList<>();

        if((getPlayer() != null) && (getDealer() != null)) {
            activeCards.addAll(getPlayer().getAllCards());
            activeCards.addAll(getDealer().getAllCards());
        }
        return activeCards;
    }

    /*
     *
     * PLAYER UI SELECTIONS
     *
     */

    public void doubleDown() {
        // Each UI action goes to whichever state is current, PlayerTurn or DealerTurn, so the same
        // call behaves per phase.
        gameState.doubleDown();
    }

    public void hit() {
        gameState.hit();
    }

    public void stand() {
        gameState.stand();
    }

    public void split() {
        gameState.split();
    }

    public void surrender() {
        gameState.surrender();
    }

    public void buyInsurance() {
        gameState.buyInsurance();
    }

    public void rejectInsurance() {
        gameState.rejectInsurance();
    }

    /*
     *
     * PLAYER TURN
     *
     */

    public void playerTurn() {
        ArrayList<StrategyKey> strategies = getPlayingHandStrategies();

        // Order matters: an insurance offer is handled before the dealer blackjack check, and a
        // dealer blackjack ends the player's turn before an empty option list is looked at.
        if (strategies.contains(StrategyKey.Insure)) {
            handleInsurance();
        } else if (getDealer().getHand().isBlackJack()) {
            handleDealerBlackjack();
        } else if (strategies.isEmpty()) {
            handleNoPlayerStrategiesAvailable();
        } else {
            handleWaitingForPlayerInput();
        }
    }

    private void handleInsurance() {
        getGameDelegate().onInsuranceAvailable();
    }

    private void handleDealerBlackjack() {
        getGameDelegate().onDealerBlackjack();
    }

    private void handleNoPlayerStrategiesAvailable() {
        // A hand with no options is reported as blackjack or bust; any other, such as a doubled or
        // split-ace hand, just passes to the next hand.
        if(getPlayer().getPlayingHand().isBlackJack()) {
            getGameDelegate().onHandBlackjack(getPlayer().getPlayingHand());
        } else if (getPlayer().getPlayingHand().isBusted()) {
            getGameDelegate().onHandBusted(getPlayer().getPlayingHand());
        } else {
            moveToNextHand();
        }
    }

    private void handleWaitingForPlayerInput() {
        getGameDelegate().onPlayerTurn();
    }

    /*
     *
     * DEALER TURN
     *
     */

    public void dealerTurn() {
        // Each call does one step. The first flips the hole card and returns; each later call
        // either reports a bust and settles the round or hits or stands once, so the caller must
        // keep invoking it.
        try {
            if (!flipDealerDownCardIfNeeded()) {
                Hand dealerHand = getDealer().getHand();
                Card dealerUpCard = getDealer().getUpCard();

                // A null dealer hand skips the bust branch and goes to the chart lookup.
                if((dealerHand != null) && (dealerHand.isBusted())) {
                    getGameDelegate().onDealerBusted();
                    evaluateRoundOutcome();
                } else {
                    ArrayList<Card> activeCards = getAllActiveCards();
                    Strategy strategy = dealerCardManager.lookupStrategy(dealerHand, dealerUpCard, dealerCardManager.sumValues(activeCards, false), dealerCardManager.trueCount(activeCards), true, false);
                    // A missing chart entry means hit. A chart Hit is followed only while the
                    // player still has a hand the dealer can play against; otherwise the dealer
                    // stands, even below the chart's stopping total.
                    if ((strategy == null) || ((strategy.key == StrategyKey.Hit) && getPlayer().hasHandTheDealerCanPlayAgainst())) {
                        hit();
                    } else {
                        stand();
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception is logged and swallowed, so that call makes no move.
            CrashlyticsLogger.getInstance().recordException(exception);
        }
    }

    /*
     *
     * GAME FLOW
     *
     */

    public void dealCards() {
        // One-hand mode deals player and dealer alternately; otherwise two player hands are dealt
        // before the dealer each round.
        if (getBetSettings().isOne_hand()) {
            distributeCardsOneHand();
        } else {
            distributeCardsTwoHands();
        }
    }

    public Card drawCard() {
        return getGameCardManager().dealCard(initialCardDealing, betSettings.isOne_hand());
    }

    public ArrayList<StrategyKey> getPlayingHandStrategies() {
        // Without a hole card the player has no decision to make, so no options are returned.
        if (!getDealer().hasFaceDownCard()) {
            return new ArrayList<>();
        }

        Hand playingHand = getPlayer().getPlayingHand();
        Card dealerFaceUpCard = getDealer().getUpCard();
        Shoe cardManager = getGameCardManager();
        ArrayList<StrategyKey> strategies;

        try {
            strategies = new ArrayList<>();
            int numberOfSplits = playingHand.numberOfSplits;
            boolean pair = playingHand.isPair();
            boolean fromSplitAces = playingHand.isFromSplitAces();
            boolean fromSplit = playingHand.isFromSplit;
            boolean initialDeal = playingHand.isInitialDeal;
            boolean dealerShowsAce = dealerFaceUpCard.face == Face.ace;
            boolean hasAskedInsurance = playingHand.hasAskedInsurance;
            boolean canDouble = cardManager.canDouble(playingHand);
            boolean canDoubleAfterSplit = cardManager.settings.isCan_double_after_split();
            boolean resplittingAces = cardManager.settings.isResplitting_aces();
            double resplitLimit = cardManager.settings.getResplit_limit();
            // Surrender is offered only on a two-card hand and only when the rules allow it.
            boolean canSurrender = cardManager.settings.isSurrender() && playingHand.cards.size() == 2;

            if (!playingHand.isBusted()) {
                if (playingHand.isBlackJack()) {
                    if (initialDeal && !hasAskedInsurance && dealerShowsAce) {
                        strategies.add(StrategyKey.DontInsure);
                        strategies.add(StrategyKey.Insure);
                    }
                } else if (playingHand.highValue() != 21 && (!fromSplitAces
                        || pair && (!pair || playingHand.cards.get(0).face != Face.ace || resplittingAces))) {
                    // Hit and Stand are offered only to undoubled hands that did not come from
                    // split aces; split-ace hands get Stand alone.
                    if (!playingHand.isDoubledDown() && !fromSplitAces) {
                        strategies.add(StrategyKey.Hit);
                        strategies.add(StrategyKey.Stand);
                    } else if (fromSplitAces) {
                        strategies.add(StrategyKey.Stand);
                    }

                    // Double needs exactly two cards on the initial deal; insurance is offered
                    // once, while the dealer shows an ace and it has not been asked.
                    if (initialDeal) {
                        if (canDouble && playingHand.cards.size() == 2) {
                            strategies.add(StrategyKey.Double);
                        }
                        if (canSurrender) {
                            strategies.add(StrategyKey.Surrender);
                            strategies.add(StrategyKey.DontSurrender);
                        }
                        if (!hasAskedInsurance && dealerShowsAce) {
                            strategies.add(StrategyKey.Insure);
                            strategies.add(StrategyKey.DontInsure);
                        }
                    } else if (fromSplit && playingHand.cards.size() == 2 && canDouble && canDoubleAfterSplit
                            && !fromSplitAces) {
                        strategies.add(StrategyKey.Double);
                    }

                    if (pair) {
                        if (fromSplit) {
                            // Example: with a resplit limit of 3, hands split 0, 1 or 2 times may
                            // split again, a hand split 3 times may not. Aces also need
                            // resplitting aces on.
                            if (numberOfSplits < resplitLimit) {
                                if (playingHand.cards.get(0).face == Face.ace) {
                                    if (resplittingAces) {
                                        strategies.add(StrategyKey.Split);
                                    }
                                } else {
                                    strategies.add(StrategyKey.Split);
                                }
                            }
                        } else {
                            // A pair not from a split is always offered Split here; the check
                            // below may still remove it.
                            strategies.add(StrategyKey.Split);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            CrashlyticsLogger.getInstance().recordException(exception);
            // On any exception the list becomes empty, which playerTurn treats as a hand with no
            // options.
            strategies = new ArrayList<>();
        }

        // The player's own split check has the final say. When it forbids splitting, a split-ace
        // hand also loses Stand, which can leave the list empty and send playerTurn on to the next
        // hand.
        if (!getPlayer().canSplitPlayingHand()) {
            strategies.remove(StrategyKey.Split);
            if (getPlayer().getPlayingHand().isFromSplitAces()) {
                strategies.remove(StrategyKey.Stand);
            }
        }
        return strategies;
    }

    public void moveToNextHand() {
        // A true result means another player hand is now active; otherwise play passes to the
        // dealer state.
        if (getPlayer().activateNextHand()) {
            getGameDelegate().onPlayingHandChanged(getPlayer().getPlayingHand());
        } else {
            setGameState(getDealerTurnState());
            getGameDelegate().onDealerTurn();
        }
    }

    public void dealPlayerCard(Card card, Hand hand) {
        // Player cards are always dealt face up.
        card.setFacedown(false);
        getPlayer().addCardToHand(card, hand);
        getGameDelegate().onPlayerCardDraw(card, hand);
    }

    public void dealDealerCard(Card card) {
        // The dealer's first card, dealt while no hand exists, is the face-down hole card; later
        // cards are face up.
        card.setFacedown(!getDealer().hasHand());
        getDealer().addCard(card);
        getGameDelegate().onDealerCardDraw(card);
    }

    public void shuffle() {
        // If penetration is reached, the delegate only hears that the shoe is complete. Otherwise
        // this is a manual reset: per-shoe counters go to zero, error counts reset, the manual
        // reset count rises and the shoe is reshuffled.
        if(needsShuffle()) {
            getGameDelegate().onShoeCompleted();
        } else {
            SessionManager sessionManager = SessionManager.getInstance();
            SessionStats sessionStats = sessionManager.sessionStats;
            sessionStats.manualResets.add(1);
            sessionStats.handsPlayed.shoeCount = 0;
            sessionStats.amountWagered.shoeCount = 0;
            sessionStats.amountWon.shoeCount = 0;
            sessionStats.amountLost.shoeCount = 0;
            sessionStats.startTime = System.currentTimeMillis();
            sessionManager.errorStats.resetCounts();
            sessionManager.save();
            getGameCardManager().reshuffle();
            getGameDelegate().onShuffle();
        }
    }

    public void completeShuffle() {
        // The flag is only ever turned on here, the first time a shoe ends with no errored hand.
        if(!MyApplication.getUserModel().getHandsWithoutError().achievedNoob() && isShoeWithoutError()) {
            MyApplication.getUserModel().getHandsWithoutError().setAchievedNoob(true);
        }

        setShoeWithoutError(true);
        SessionManager sessionManager = SessionManager.getInstance();
        SessionStats sessionStats = sessionManager.sessionStats;
        sessionStats.shoesCompleted.add(1);
        sessionStats.handsPlayed.shoeCount = 0;
        sessionStats.amountWagered.shoeCount = 0;
        sessionStats.amountWon.shoeCount = 0;
        sessionStats.amountLost.shoeCount = 0;
        sessionStats.startTime = System.currentTimeMillis();
        // Per-shoe error counts are reset and saved before the shoe is archived and reshuffled.
        sessionManager.errorStats.resetCounts();
        sessionManager.save();
        sessionManager.archiveShoe();
        getGameCardManager().reshuffle();
        getGameDelegate().onShuffle();
    }

    public String determineStrategyErrorForPlayingHand(StrategyKey userStrategyKey) {
        String errorMessage = null;
        // The last argument is true when the player cannot split the playing hand, so the chart
        // lookup knows splitting is barred.
        Strategy correctStrategy = getGameCardManager().strategyFor(getPlayer().getPlayingHand(), getDealer().getUpCard(), getAllActiveCards(), !getPlayer().canSplitPlayingHand());

        if (correctStrategy != null) {

            // TRACKER

            SessionManager decisionTracker = SessionManager.getInstance();
            decisionTracker.errorStats.totalDecisions.add(1);

            // Returns null when the chart has no entry or the user matched it. A chart HitOrStand
            // accepts either Hit or Stand.
            if ((correctStrategy.key != userStrategyKey) && !((correctStrategy.key == StrategyKey.HitOrStand) && ((userStrategyKey == StrategyKey.Hit) || (userStrategyKey == StrategyKey.Stand)))) {
                Shoe cardManager = getGameCardManager();
                Hand playingHand = getPlayer().getPlayingHand();
                Hand dealerHand = getDealer().getHand();
                ArrayList<Card> activeCards = getAllActiveCards();
                StrategyKey correctKey = correctStrategy.key;
                String handDescription = playingHand.description();
                String dealerDescription = dealerHand.description();
                String correctDescription = correctKey.description();
                String userDescription = userStrategyKey.description();

                // "an" before values that are spoken with a leading vowel sound
                String intro = TextJoiner.concat(TextJoiner.concat(!"11".equals(handDescription) && !"Ace".equals(handDescription) && !"8".equals(handDescription) ? "When you have a " : "When you have an ",
                        handDescription), " and the dealer is showing");
                errorMessage = TextJoiner.concat(TextJoiner.concat(TextJoiner.concat(TextJoiner.concat(TextJoiner.concat(!"11".equals(dealerDescription) && !"Ace".equals(dealerDescription) && !"8".equals(dealerDescription) ? TextJoiner.concat(intro, " a ")
                        : TextJoiner.concat(intro, " an "), dealerDescription), ", you should "), correctDescription), "\nYou chose to "), userDescription) + "\n\nTRUE COUNT:"
                        + cardManager.trueCount(activeCards);
                // Marks the hand, which resets the clean-hand streak and clears the shoe flag when
                // the round is settled.
                getPlayer().getPlayingHand().setHandWithoutError(false);

                // TRACKER

                SessionManager errorTracker = SessionManager.getInstance();
                Hand trackedHand = getPlayer().getPlayingHand();
                Card trackedUpCard = getDealer().getUpCard();
                boolean deviationUsed = correctStrategy.usedDeviation != null;
                // 1 = soft hand, 2 = pair, 3 = hard hand
                int handType = trackedHand.isPair() ? 2
                        : trackedHand.softValue() != trackedHand.hardValue() && trackedHand.softValue() <= 21 ? 1 : 3;
                StrategyKey trackedKey = correctStrategy.key;
                String strategyCode;
                // Keys without a letter here fall back to their own getKey value.
                switch (trackedKey) {
                    case Hit:
                        strategyCode = "H";
                        break;
                    case Stand:
                        strategyCode = "S";
                        break;
                    case Double:
                        strategyCode = "D";
                        break;
                    case Split:
                        strategyCode = "P";
                        break;
                    case Surrender:
                        strategyCode = "R";
                        break;
                    case Insure:
                        strategyCode = "I";
                        break;
                    case DontInsure:
                        strategyCode = "DI";
                        break;
                    default:
                        strategyCode = trackedKey.getKey();
                        break;
                }

                ErrorStats errorStats = errorTracker.errorStats;
                errorStats.totalErrors.add(1);
                if (deviationUsed) {
                    errorStats.deviationErrors.add(1);
                } else {
                    errorStats.bsErrors.add(1);
                }

                // The branches count index 0 as soft, 1 as pair and 2 as hard; any other index
                // adds to none of these counters.
                int handTypeIndex = ValueBucketer.ordinal(handType);
                if (handTypeIndex != 0) {
                    if (handTypeIndex != 1) {
                        if (handTypeIndex == 2) {
                            errorStats.hardErrors.add(1);
                        }
                    } else {
                        errorStats.pairErrors.add(1);
                    }
                } else {
                    errorStats.softErrors.add(1);
                }

                // Insure and DontInsure both count as insurance errors; any other code adds to no
                // action counter.
                switch (strategyCode) {
                    case "D":
                        errorStats.doubleErrors.add(1);
                        break;
                    case "H":
                        errorStats.hitErrors.add(1);
                        break;
                    case "I":
                    case "DI":
                        errorStats.insureErrors.add(1);
                        break;
                    case "P":
                        errorStats.splitErrors.add(1);
                        break;
                    case "R":
                        errorStats.surrenderErrors.add(1);
                        break;
                    case "S":
                        errorStats.standErrors.add(1);
                        break;
                    default:
                        break;
                }

                // Key made of both player cards (lower first) and the dealer up card
                int size = trackedHand.cards.size();
                String handKey = "";
                if (size >= 2) {
                    char lowCard = SessionManager.faceChar(trackedHand.cards.get(0).face);
                    char highCard = SessionManager.faceChar(trackedHand.cards.get(1).face);
                    char upCardChar = SessionManager.faceChar(trackedUpCard.face);
                    if (lowCard > highCard) {
                        char swap = highCard;
                        highCard = lowCard;
                        lowCard = swap;
                    }
                    handKey = "" + lowCard + highCard + upCardChar;
                }

                StrategyStats strategyStats = errorTracker.strategyStats;
                String correctCode = StrategyStats.keyToLetter(correctStrategy.key);
                HashMap errorsByHand = strategyStats.entries;
                // The first error for a key creates its entry with the correct letter; later
                // errors reuse it without updating that letter.
                if (!errorsByHand.containsKey(handKey)) {
                    errorsByHand.put(handKey, new StrategyStat(handKey, correctCode));
                }
                StrategyStat strategyStat = (StrategyStat) errorsByHand.get(handKey);
                String userCode = StrategyStats.keyToLetter(userStrategyKey);
                strategyStat.count++;
                HashMap choices = strategyStat.userActions;
                // Adds one to the tally for the letter the user chose, read through
                // MapDefaults.getValue.
                choices.put(userCode, ((Integer) MapDefaults.getValue(userCode, choices)).intValue() + 1);
                errorTracker.save();
            }
        }
        return errorMessage;
    }

    public Boolean needsShuffle() {
        Shoe cardManager = getGameCardManager();
        // Penetration is given in decks of 52 cards
        return cardManager.cards.size() <= cardManager.settings.getDeck_penetration() * 52.0;
    }

    public void evaluateRoundOutcome() {
        Hand dealerHand = getDealer().getHand();

        // With no dealer hand nothing is settled and onRoundEnded is not sent.
        if(dealerHand == null) {
            return;
        }

        // Hand numbers start at 1 and run up to getNumberOfHands inclusive.
        for (int i = 1; i <= getPlayer().getNumberOfHands(); i++) {
            Hand playerHand = getPlayer().getHandFromHandNumber(i);
            HandOutcome.Outcome outcome = handOutcome.determineOutcome(playerHand, dealerHand);
            double winnings = 0.0;
            int pushLoseWinHint = 0;

            // Any other outcome, such as a push, leaves winnings at 0 and the hint at 0.
            switch (outcome) {
                case WIN:
                case BLACKJACK:
                case DEALER_BUST:
                    winnings = winnings + playerHand.getOutcomeAmountIfWon();
                    pushLoseWinHint = 1;
                    break;
                case LOSE:
                case BUST:
                case SURRENDERED:
                case DEALER_BLACKJACK:
                    winnings = winnings - playerHand.getOutcomeAmountIfLost();
                    pushLoseWinHint = -1;
                    break;
            }

            if (playerHand.isInsured()) {
                double insuranceBet = playerHand.getInsuranceAmount();
                // Insurance pays twice its stake and always reports a push. Example: a lost amount
                // of 10 plus insurance 5 gives -10 + 10 = 0.
                if (dealerHand.isBlackJack()) {
                    winnings = winnings + (2 * insuranceBet);
                    pushLoseWinHint = 0;
                } else {
                    winnings = winnings - insuranceBet;
                }
            }

            getPlayer().setBankroll(getPlayer().getBankroll() + winnings);

            if (pushLoseWinHint == 0) {
                getGameDelegate().onHandPush(playerHand);
            } else if (pushLoseWinHint > 0) {
                // Amounts passed on are never negative. Example: a won amount of 4 with a lost
                // insurance of 5 gives -1, reported as a win of 0.
                getGameDelegate().onHandWon(playerHand, (winnings > 0) ? winnings : 0);
            } else {
                getGameDelegate().onHandLost(playerHand, (winnings < 0) ? (winnings * -1) : 0);
            }

            // The clean-hand streak grows by one per clean hand and drops to 0 on any errored
            // hand.
            if (playerHand.isHandWithoutError()) {
                MyApplication.getUserModel().getHandsWithoutError().setHandsWithoutErrorValue(MyApplication.getUserModel().getHandsWithoutError().getHandsWithoutErrorValue() + 1);
            } else {
                MyApplication.getUserModel().getHandsWithoutError().setHandsWithoutErrorValue(0);
            }

            // Count hands toward the call to action
            CallToActionModel callToActionModel = MyApplication.getUserModel().getCallToActionModel();
            // The hand count rises only while the call to action is enabled.
            callToActionModel.setCurrent_hand_count(callToActionModel.getCurrent_hand_count() + (callToActionModel.isEnabled() ? 1 : 0));

            if (!playerHand.isHandWithoutError()) {
                setShoeWithoutError(false);
            }

            // TRACKER

            SessionManager sessionManager = SessionManager.getInstance();
            double bet = playerHand.getBet();
            SessionStats sessionStats = sessionManager.sessionStats;
            sessionStats.handsPlayed.add(1);
            // Stats store ints, so casts drop fractions; a 7.5 win is recorded as 7.
            sessionStats.amountWagered.add((int) Math.abs(bet));
            if (winnings > 0.0) {
                sessionStats.amountWon.add((int) winnings);
            } else if (winnings < 0.0) {
                sessionStats.amountLost.add((int) Math.abs(winnings));
            }
            sessionManager.save();
            // Each hand's cards go to the discards and the hand is emptied after it is settled;
            // the dealer's cards follow after the loop.
            getGameCardManager().discards.addAll(playerHand.cards);
            playerHand.cards.clear();
        }

        getGameCardManager().discards.addAll(dealerHand.cards);
        dealerHand.cards.clear();
        getGameDelegate().onRoundEnded();
    }

    /*
     *
     * PRIVATE METHODS
     *
     */

    private void setupGameStates() {
        // Fresh state objects on every start, each bound to this Game.
        playerTurn = new PlayerTurn(this);
        dealerTurn = new DealerTurn(this);
        gameState = playerTurn;
    }

    private void setupPlayer() {
        double totalBankroll = 0.0;
        double betAmount = 0.0;

        // The bankroll always comes from the bet settings; the bet stays 0 unless betting is
        // enabled.
        totalBankroll = betSettings.getBank_roll_amount();
        if (MyApplication.getUserModel().getBasicSettingsModel().isBetting()) {
            betAmount = betSettings.getBet_amount();
        }
        setPlayer(new Player(totalBankroll, betAmount));
    }

    private void distributeCardsOneHand() {

        // Cards go player, dealer, player, dealer. The first card creates the hand; a missing
        // dealer hand sends the second card to the dealer; after that the player gets a card while
        // holding no more than the dealer.
        Card newCard = drawCard();
        Hand firstHand = getPlayer().getHandFromHandNumber(1);

        if (firstHand == null) {
            dealPlayerCard(newCard, new Hand());
            return;
        }

        if ((getDealer().getHand() != null) && (firstHand.cards.size() <= getDealer().getHand().cards.size())) {
            dealPlayerCard(newCard, firstHand);
        } else {
            dealDealerCard(newCard);
        }

        // The dealer's second card ends the initial deal and starts the player's turn.
        if (getDealer().getHand().cards.size() == 2) {
            setInitialCardDealing(false);
            setGameState(getPlayerTurnState());
            playerTurn();
        }
    }

    /**
     * Cards go hand 1, hand 2, dealer, hand 1, hand 2, dealer. Example: with 1,1,1 cards, hand 1
     * gets one; hand 2 then trails and gets one; then the dealer trails hand 2.
     */
    private void distributeCardsTwoHands() {
        Card newCard = drawCard();

        Hand oneHand = getPlayer().getHandFromHandNumber(1);
        if (oneHand == null) {
            dealPlayerCard(newCard, new Hand());
            return;
        }

        Hand twoHand = getPlayer().getHandFromHandNumber(2);
        if (twoHand == null) {
            dealPlayerCard(newCard, new Hand());
            return;
        }

        Hand dealerHand = getDealer().getHand();
        if (dealerHand == null) {
            dealDealerCard(newCard);
            return;
        }

        if (twoHand.cards.size() < oneHand.cards.size()) {
            dealPlayerCard(newCard, twoHand);
        } else if (dealerHand.cards.size() < twoHand.cards.size()) {
            dealDealerCard(newCard);
        } else {
            dealPlayerCard(newCard, oneHand);
        }

        // As in one-hand dealing, the dealer's second card ends the initial deal and hands control
        // to playerTurn.
        if (getDealer().getHand().cards.size() == 2) {
            setInitialCardDealing(false);
            setGameState(getPlayerTurnState());
            playerTurn();
        }
    }

    private boolean flipDealerDownCardIfNeeded() {
        boolean doesNeedFlipping = false;
        // A non-null card means the hole card was turned in this call; the delegate is told and
        // dealerTurn takes no further step.
        Card flippedCard = getDealer().flipDownCard();
        if (flippedCard != null) {
            doesNeedFlipping = true;
            getGameDelegate().onDealerFlippedDownCard(flippedCard);
        }

        return doesNeedFlipping;
    }
}
