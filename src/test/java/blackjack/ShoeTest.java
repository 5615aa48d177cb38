/*
 * Tests the Shoe's dealing behaviours, its Hi-Lo running and true counts, and CsvDataReader's
 * chart parsing. Each test gets a Shoe with two decks and fresh settings. The deal behaviour is
 * chosen through the global user model's preference settings before dealCard is called. Some tests
 * insert known cards at the front of shoe.cards after a reshuffle to control exactly what is
 * dealt.
 */
package blackjack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static com.lanladex.bja.models.Face.*;

import android.content.Context;

import com.lanladex.bja.models.BasicSettingsModel;
import com.lanladex.bja.models.Behavior;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Face;
import com.lanladex.bja.models.Suit;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shoe's dealing behaviours and its Hi-Lo counts. */
@RunWith(RobolectricTestRunner.class)
public class ShoeTest {

    /**
     * JUnit builds a new test object for each test, so every test starts with its own Shoe.
     */
    private final Shoe shoe = new Shoe();

    @Before
    public void setUp() {
        // A fresh global user model, so a behaviour set by an earlier test doesn't carry over.
        MyApplication.userModel = new UserModel();
        shoe.settings = new BasicSettingsModel();
        shoe.deckCount = 2;
    }

    @Test
    public void behavioursDealPairsSoftAndHardFirstHands() {
        // Repeated over 100 fresh reshuffles, so a single lucky shuffle can't make the checks
        // pass.
        for (int round = 0; round < 100; round++) {
            // One hand is dealt player, dealer, player, dealer: the hand is cards 0 and 2.
            List<Card> one = firstDeal(Behavior.DEAL_SPLITS, true);
            assertEquals(one.get(0).face, one.get(2).face);
            // In soft-hands mode the player's first card is an ace.
            assertEquals(ace, firstDeal(Behavior.DEAL_SOFT_HANDS, true).get(0).face);
            // Two hands: hand 1 is cards 0 and 3, hand 2 cards 1 and 4.
            List<Card> two = firstDeal(Behavior.DEAL_SPLITS, false);
            assertEquals(two.get(0).face, two.get(3).face);
            assertEquals(two.get(1).face, two.get(4).face);
            two = firstDeal(Behavior.DEAL_SOFT_HANDS, false);
            // With two hands, soft-hands mode makes both first player cards aces.
            assertTrue(two.get(0).face == ace && two.get(1).face == ace);
            two = firstDeal(Behavior.DEAL_HARD_HANDS, false);
            for (int i : new int[] {0, 1, 3, 4}) {
                assertNotEquals(ace, two.get(i).face);
            }
            assertNotEquals(two.get(0).face, two.get(3).face);
            assertNotEquals(two.get(1).face, two.get(4).face);
        }
        // Every card dealt is counted for the review request.
        Context context = MyApplication.appContext;
        // Each round deals 4 + 4 + 6 + 6 + 6 = 26 cards, so 100 rounds record 2600.
        assertEquals(2600, context.getSharedPreferences("bja_shared_pref", Context.MODE_PRIVATE).getInt("totalCardsCount", 0));
    }

    @Test
    public void hardHandsLeaveNoPairInEitherOfTwoHands() {
        shoe.reshuffle();
        // Hand 1 would be 8,8: a card from index 5 on takes the first 8's place.
        shoe.cards.addAll(0, cards(eight, nine, two, eight, five, three, four));
        MyApplication.getUserModel().getPreferencesSettingsModel().setBehavior_position(Behavior.DEAL_HARD_HANDS.ordinal());
        // The three is dealt, because the 8 on top would pair with the 8 at index 3.
        assertEquals(three, shoe.dealCard(true, false).face);
        // The shoe swapped the top 8 with the three, so [8,9,2,8,5,3,4] became [3,9,2,8,5,8,4]
        // before the deal. After the three is dealt, the first 8 sits at index 4.
        assertEquals(List.of(nine, two, eight, five, eight), faces(shoe.cards.subList(0, 5)));
    }

    @Test
    public void runningCountIsHiLoOverDiscardsAndFaceUpCards() {
        shoe.deckCount = 3;
        // Three decks of 52 cards hold 12 aces.
        shoe.reshuffle();
        assertEquals(12, faces(shoe.cards).stream().filter(f -> f == ace).count());
        // Clearing 96 of the 156 cards leaves 60 in the shoe.
        shoe.cards.subList(0, 96).clear();
        // One of each face counts 0; then 2 to 6 and two more sixes: +7.
        for (Face face : Face.values()) {
            // ace_soft is skipped, so the discards hold exactly one card of each other face.
            if (face != ace_soft) {
                shoe.discards.add(new Card(face, Suit.heart));
            }
        }
        shoe.discards.addAll(cards(two, three, four, five, six, six, six));
        ArrayList<Card> table = cards(king, ten);
        table.get(0).setFacedown(false);
        // The face-up king counts -1 against the discards' +7, giving 6. With true the face-down
        // ten adds another -1, giving 5.
        assertEquals(6, shoe.sumValues(table, false));
        assertEquals(5, shoe.sumValues(table, true));
        // 60 cards left: 2 decks when rounded to full decks, 1.5 to half decks.
        assertEquals(3, shoe.trueCount(table));
        shoe.settings.setRound_deck_to_position(1);
        // Rounded to half decks, 6 / 1.5 = 4, which shows trueCount uses the face-up-only count of
        // 6.
        assertEquals(4, shoe.trueCount(table));
        shoe.discards.addAll(cards(ten, ten, ten, ten, ten, ten, ten, ten, ten, ten, ten));
        // Eleven tens take the count from 6 to -5; -5 / 1.5 is about -3.3, which comes out as -3.
        assertEquals(-3, shoe.trueCount(table));
        shoe.reshuffle();
        // After a reshuffle the count starts over, so an empty table sums to 0.
        assertEquals(0, shoe.sumValues(new ArrayList(), true));
    }

    @Test
    public void chartLinesMapTheirFirstFieldToTheRest() {
        // A line of commas alone is skipped, and the lines after it are still read.
        HashMap chart = new CsvDataReader(new ByteArrayInputStream("A;6,H,S\n,,,\n9,S".getBytes())).readCsv();
        assertEquals(2, chart.size());
        assertArrayEquals(new String[] {"H", "S"}, (String[]) chart.get("A;6"));
        assertArrayEquals(new String[] {"S"}, (String[]) chart.get("9"));
    }

    /**
     * Sets the behaviour and reshuffles. It then deals 4 cards for one hand, or 6 for two player
     * hands and the dealer, dealt in turn.
     */
    private List<Card> firstDeal(Behavior behavior, boolean oneHand) {
        MyApplication.getUserModel().getPreferencesSettingsModel().setBehavior_position(behavior.ordinal());
        shoe.reshuffle();
        List<Card> dealt = new ArrayList<>();
        for (int i = 0; i < (oneHand ? 4 : 6); i++) {
            dealt.add(shoe.dealCard(true, oneHand));
        }
        return dealt;
    }

    private static ArrayList<Card> cards(Face... faces) {
        ArrayList<Card> cards = new ArrayList<>();
        for (Face face : faces) {
            cards.add(new Card(face, Suit.club));
        }
        return cards;
    }

    private static List<Face> faces(List<?> cards) {
        List<Face> faces = new ArrayList<>();
        for (Object card : cards) {
            faces.add(((Card) card).face);
        }
        return faces;
    }
}
