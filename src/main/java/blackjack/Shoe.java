/*
 * Keeps a multi-deck shoe of undealt and discarded cards, deals from its front, and turns a hand
 * plus the dealer's card into a playing decision. The first deal after each reshuffle can be
 * rearranged to follow the user's chosen practice behavior. Decisions start from a strategyTable
 * row picked by handKey and a column picked by the dealer card. The insurance rule or a
 * count-based deviation may replace that decision. canSurrender, canDouble and canSplit then
 * resolve compound directives. Running and true counts come from the discards plus the cards on
 * the table.
 */
package blackjack;

import android.content.Context;

import com.lanladex.bja.models.BasicSettingsModel;
import com.lanladex.bja.models.Behavior;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Deviation;
import com.lanladex.bja.models.Face;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Strategy;
import com.lanladex.bja.models.StrategyKey;
import com.lanladex.bja.models.Suit;
import com.lanladex.bja.utils.MyApplication;

import app.core.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class Shoe {

    /**
     * Undealt cards; index 0 is the next card dealCard removes.
     */
    public ArrayList cards;
    /**
     * Every card here counts toward the running count; reshuffle empties it.
     */
    public ArrayList discards;
    public int deckCount;
    public BasicSettingsModel settings;
    /**
     * Maps a hand key to ten directive strings, one per dealer card: hard values 2 to 10 at
     * indices 0 to 8 and the ace at 9.
     */
    public HashMap strategyTable;
    /**
     * Set by reshuffle and cleared after the first dealCard that applies a behavior, so each shoe
     * is rearranged at most once.
     */
    public boolean freshShoe = true;


    /**
     * Returns null when the hand is null, when the key has no row, or when any step throws,
     * including unboxing a null true count. Every case except a null hand is recorded with
     * CrashlyticsLogger.
     */
    public final Strategy lookupStrategy(Hand hand, Card card, Integer rc, Integer tc, boolean finalHand, boolean isReSplitting) {
        if (hand == null) {
            return null;
        }

        try {
            String key = handKey(hand, isReSplitting);

            String[] strategies = (String[]) strategyTable.get(key);
            if (strategies == null) {
                CrashlyticsLogger.getInstance().recordException(new IllegalStateException("correctStrategyFor failed for key = " + key));
                return null;
            }

            // A dealer 7 reads column 5, and an ace reads column 9.
            String directive = strategies[card.face == Face.ace ? 9 : card.hardValue() - 2];
            Strategy tStrategy = new Strategy(directive);

            StrategyKey strategyKey = tStrategy.key;

            // With a dealer ace on an initial hand not yet asked about insurance, the insurance
            // decision is the whole answer. It is to insure only when deviations are on and the
            // true count is at least 3, so a true count of 2 gives DontInsure.
            if (card.face == Face.ace && hand.isInitialDeal && !hand.hasAskedInsurance && !finalHand) {
                if (this.settings.isUse_deviations() && tc >= 3) {
                    tStrategy = new Strategy(StrategyKey.Insure, "tc>=3?I", new Deviation("tc>=3?I"));
                } else {
                    tStrategy = new Strategy(StrategyKey.DontInsure, "tc>=3?I",  null);
                }
                return tStrategy;
            }

            Deviation deviation = null;
            if (this.settings.isUse_deviations()) {
                // A deviation found for the current counts replaces the table's key, while the
                // returned Strategy still carries the table's directive string.
                deviation = tStrategy.deviationFor(tc, rc);
                if (deviation != null) {
                    strategyKey = deviation.strategyKey;
                }
            }

            // Compound directives fall back when the rules forbid the first action, so
            // SurrenderElseHit on a three-card hand becomes Hit; keys not listed here pass through
            // unchanged.
            if (strategyKey == StrategyKey.SurrenderElseHit) {
                if (canSurrender(hand)) {
                    strategyKey = StrategyKey.Surrender;
                } else {
                    strategyKey = StrategyKey.Hit;
                }
            } else if (strategyKey == StrategyKey.SurrenderElseHitOrStand) {
                if (canSurrender(hand)) {
                    strategyKey = StrategyKey.Surrender;
                } else {
                    strategyKey = StrategyKey.HitOrStand;
                }
            } else if (strategyKey == StrategyKey.SurrenderElseStand) {
                if (canSurrender(hand)) {
                    strategyKey = StrategyKey.Surrender;
                } else {
                    strategyKey = StrategyKey.Stand;
                }
            } else if (strategyKey == StrategyKey.DoubleElseHit) {
                if (canDouble(hand)) {
                    strategyKey = StrategyKey.Double;
                } else {
                    strategyKey = StrategyKey.Hit;
                }
            } else if (strategyKey == StrategyKey.DoubleElseStand) {
                if (canDouble(hand)) {
                    strategyKey = StrategyKey.Double;
                } else {
                    strategyKey = StrategyKey.Stand;
                }
            } else if (strategyKey == StrategyKey.SplitElseStand) {
                if (canSplit(hand)) {
                    strategyKey = StrategyKey.Split;
                } else {
                    strategyKey = StrategyKey.Stand;
                }
            } else if (strategyKey == StrategyKey.SplitIfDASAllowedElseHit) {
                // This split also needs doubling after splits to be allowed; otherwise the hand
                // hits.
                if (canSplit(hand) && this.settings.isCan_double_after_split()) {
                    strategyKey = StrategyKey.Split;
                } else {
                    strategyKey = StrategyKey.Hit;
                }
            }
            Strategy strategy = new Strategy(strategyKey, directive, deviation);
            return strategy;
        }
        catch (Exception e) {
            CrashlyticsLogger.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Face-down cards among the given ones are left out of both counts, and finalHand is false, so
     * insurance can still be offered.
     */
    public final Strategy strategyFor(Hand hand, Card card, ArrayList cards, boolean isReSplitting) {
        int rc = sumValues(cards, false);
        int tc = trueCount(cards);
        return lookupStrategy(hand, card, rc, tc, false, isReSplitting);
    }

    public final Card dealCard(boolean useBehavior, boolean behaviorActionConsumed) {
        // A lifetime tally of dealt cards in shared preferences grows by one on every call,
        // whether or not a behavior applies.
        int totalCardsCount = MyApplication.appContext.getSharedPreferences("bja_shared_pref", Context.MODE_PRIVATE).getInt("totalCardsCount", 0);

        MyApplication.appContext.getSharedPreferences("bja_shared_pref", Context.MODE_PRIVATE).edit().putInt("totalCardsCount", totalCardsCount+1).apply();

        // Rearranges the top of the shoe before the card is taken; subList views write through to
        // cards, so moves and swaps on them change the shoe itself.
        if (useBehavior && freshShoe) {
            Behavior behaviorType = MyApplication.getUserModel().getPreferencesSettingsModel().getBehavior();
            switch (behaviorType) {
                case DEAL_SPLITS:
                    int split_index = -1;
                    // Once the behavior action is consumed, the first card from index 2 on that
                    // matches the face at index 0 is swapped into index 2. Faces 8,K,5,8 become
                    // 8,K,8,5; with no match nothing moves.
                    if (behaviorActionConsumed) {
                        Card userOneIndexCard = (Card) this.cards.get(0);
                        for (int i = 0, length = this.cards.size(); i < length; i++) {

                            if (i > 1) {
                                Card tempCard = (Card) this.cards.get(i);
                                if (tempCard.face == userOneIndexCard.face) {
                                    split_index = i;
                                    break;
                                }
                            }

                        }
                        if (split_index >= 1) {
                            Collections.swap(this.cards, 2, split_index);
                        }
                    } else {
                        Card.movePairOnTop(this.cards);
                        Card.movePairOnTop(this.cards.subList(3, this.cards.size()));
                        // The two swaps leave the old index 3 card at 0, the old index 4 card at 3
                        // and the old index 0 card at 4, with 1 and 2 in place.
                        Collections.swap(this.cards, 0, 3);
                        Collections.swap(this.cards, 3, 4);
                    }
                    break;
                case DEAL_SOFT_HANDS:
                    // Without an ace to bring forward, the shoe is rebuilt and the deal retried;
                    // reshuffle sets freshShoe again, so the retry applies the behavior to the new
                    // shoe.
                    boolean gotAce = Card.moveAceToTheTop(this.cards);
                    if (!gotAce) {
                        reshuffle();
                        return dealCard(useBehavior, behaviorActionConsumed);
                    }
                    if (!behaviorActionConsumed) {
                        // Before the action is consumed, a second ace is also wanted at index 1,
                        // again reshuffling if none is found.
                        gotAce = Card.moveAceToTheTop(this.cards.subList(1, this.cards.size()));
                        if (!gotAce) {
                            reshuffle();
                            return dealCard(useBehavior, behaviorActionConsumed);
                        }
                    }
                    break;
                case DEAL_HARD_HANDS:
                    int hard_index = -1;
                    if (behaviorActionConsumed) {
                        Card.moveAceFromTheTop(this.cards);
                        List<Card> userThreeIndex = this.cards.subList(2, this.cards.size());
                        Card.moveAceFromTheTop(userThreeIndex);
                        // The player's second card, at index 2, must not pair the first one at
                        // index 0: the first card from index 2 on with another face, and no ace,
                        // takes that place.
                        Face userOneIndexFace = ((Card) this.cards.get(0)).face;
                        for (int i = 0, length = userThreeIndex.size(); i < length; i++) {
                            Card tempCard = userThreeIndex.get(i);
                            if (tempCard.face != userOneIndexFace && tempCard.face != Face.ace) {
                                hard_index = i;
                                break;
                            }
                        }
                        // hard_index counts within the view that starts at index 2, so the swap
                        // lands at shoe index 2.
                        if (hard_index >= 0) {
                            Collections.swap(userThreeIndex, hard_index, 0);
                        }
                    } else {
                        // Applies moveAceFromTheTop at shoe indices 0, 1, 3 and 4. It then breaks
                        // two face matches: index 0 against index 3, and index 1 against index 4.
                        Card.moveAceFromTheTop(this.cards);
                        Card.moveAceFromTheTop(this.cards.subList(1, this.cards.size()));
                        Card.moveAceFromTheTop(this.cards.subList(3, this.cards.size()));
                        Card.moveAceFromTheTop(this.cards.subList(4, this.cards.size()));

                        if (((Card) this.cards.get(0)).face == ((Card) this.cards.get(3)).face) {
                            List<Card> userSixIndex = this.cards.subList(5, this.cards.size());
                            hard_index = -1;
                            for (int i = 0, length = userSixIndex.size(); i < length; i++) {
                                Card tempCard = userSixIndex.get(i);
                                if (tempCard.face != ((Card) this.cards.get(0)).face && tempCard.face != Face.ace) {
                                    hard_index = i;
                                    break;
                                }
                            }
                            if (hard_index >= 0) {
                                // The view starts at index 5, so 5 + hard_index turns its position
                                // back into a shoe index; with no suitable card the match stays.
                                Collections.swap(this.cards, 0, 5 + hard_index);
                            }
                        }

                        if (((Card) this.cards.get(1)).face == ((Card) this.cards.get(4)).face) {
                            List<Card> dealerSevenIndex = this.cards.subList(5, this.cards.size());
                            hard_index = -1;
                            for (int i = 0, length = dealerSevenIndex.size(); i < length; i++) {
                                Card tempCard = dealerSevenIndex.get(i);
                                if (tempCard.face != ((Card) this.cards.get(4)).face && tempCard.face != Face.ace) {
                                    hard_index = i;
                                    break;
                                }
                            }
                            if (hard_index >= 0) {
                                // Here the replacement goes to index 4, and it must be a non-ace
                                // whose face differs from the face at index 4.
                                Collections.swap(this.cards, 4, 5 + hard_index);
                            }
                        }
                    }
                    break;
            }
            freshShoe = false;
        }

        // An empty shoe makes remove throw IndexOutOfBoundsException.
        return((Card)this.cards.remove(0));
    }

    /**
     * A splittable pair is keyed by its cards: "T;T" for a total of 20, "A;A" for a soft pair, and
     * otherwise both face values joined by ";". A soft hand with a low value of 10 or less gets
     * "A;" plus a number. Any other hand is keyed by its high total. A resplit request never gets
     * a pair key.
     */
    public final String handKey(Hand hand, boolean isReSplitting) {
        boolean softHand = hand.highValue() != hand.lowValue();
        boolean pair = hand.isPair();
        boolean splittable = pair && canSplit(hand) && !isReSplitting;
        String key;
        if (splittable) {
            if (hand.highValue() == 20) {
                key = "T;T";
            } else if (softHand) {
                if (canSplit(hand))
                    key = "A;A";
                else
                    key = String.valueOf(hand.highValue());
            } else {
                String card1 = String.valueOf(hand.cards.get(0).face.getValue());
                String card2 = String.valueOf(hand.cards.get(1).face.getValue());
                key = card1+";"+card2;
            }
        } else if (pair || (!softHand) || (hand.lowValue() > 10)) {
            key = String.valueOf(hand.highValue());
        } else {
            // A low value of 7 gives the key "A;6".
            key = "A;"+(hand.lowValue()-1);
        }

        return key;
    }

    /**
     * Discards always count, while face-down cards among the given ones count only when
     * includeFacedown is set.
     */
    public final int sumValues(ArrayList cards, boolean includeFacedown) {
        int sum = 0;

        for (Card card : (ArrayList<Card>) this.discards) {
            sum += card.countValue();
        }

        for (Card card : (ArrayList<Card>) cards) {
            if (card.isFacedown() && !includeFacedown) {
                continue;
            }
            sum += card.countValue();
        }

        return sum;
    }

    public final void reshuffle() {
        this.cards = new ArrayList();
        this.discards = new ArrayList();

        // Each pass builds one 52-card deck from every suit and face except ace_soft, so the shoe
        // holds 52 × deckCount cards; replacing both lists also restarts the count.
        for (int d = 0; d < this.deckCount; ++d) {
            Card[] cards = new Card[52];
            int index = 0;

            for (Suit suit : Suit.values()) {
                for (Face face : Face.values()) {
                    if (face != Face.ace_soft) {
                        cards[index] = new Card(face, suit);
                        ++index;
                    }

                }
            }

            this.cards.addAll(Arrays.asList(cards));
        }
                Collections.shuffle(this.cards);
        freshShoe = true;

    }

    /**
     * A third card ends doubling. After the initial deal, only a two-card split hand may double,
     * and only with doubling after splits allowed. Position setting 0 allows any total, 1 allows 9
     * to 11, 2 allows 10 or 11, and any other value allows none.
     */
    public final boolean canDouble(Hand hand) {
        if (hand.cards.size() > 2) {
            return false;
        } else if (!hand.isInitialDeal && (!hand.isFromSplit || hand.cards.size() != 2 || !this.settings.isCan_double_after_split())) {
            return false;
        } else if (this.settings.getDoubling_available_position() == 0) {
            return true;
        } else if (this.settings.getDoubling_available_position() == 1) {
            return hand.highValue() == 9 || hand.highValue() == 10 || hand.highValue() == 11;
        } else {
            return this.settings.getDoubling_available_position() == 2 && (hand.highValue() == 10 || hand.highValue() == 11);
        }
    }

    /**
     * Any unsplit pair may split. A split pair of aces also needs resplitting aces enabled. Other
     * split pairs may split while numberOfSplits is below the limit, so a limit of 3 allows it at
     * 0, 1 and 2.
     */
    public final boolean canSplit(Hand hand) {
        if (hand.isPair()) {
            if (!hand.isFromSplit) {
                return true;
            } else if (hand.cards.get(0).face == Face.ace && !this.settings.isResplitting_aces()) {
                return false;
            } else {
                return hand.numberOfSplits < this.settings.getResplit_limit();
            }
        } else {
            return false;
        }
    }

    public final boolean canSurrender(Hand hand) {
        return hand.isInitialDeal && hand.cards.size() == 2 && this.settings.isSurrender();
    }

    /**
     * Decks left are rounded up to a multiple of the rounding unit, and the final cast truncates
     * toward zero. With rounding 0.5 and 100 cards left, 100/26 is about 3.85, which rounds up to
     * 4 units, or 2 decks. A running count of 7 then gives 3, and -7 gives -3.
     */
    public final int trueCount(ArrayList cards) {
        double rounding = this.settings.getDeck_Rounding().getValue();
        double deckCount = Math.ceil(((double)this.cards.size()) / (52.0 * rounding)) * rounding;
        int rc = sumValues(cards, false);
        double avg = (double)rc/deckCount;
        return (int)avg;
    }

}
