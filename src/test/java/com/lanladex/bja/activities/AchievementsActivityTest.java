/*
 * Tests AchievementsActivity with a PlayGames whose signed-in state each test sets. open stores a
 * UserModel with a given hands-without-error count through UserModelStore, then starts the
 * activity. assertMessage looks for the expected text anywhere in the latest dialog's view tree,
 * then closes the dialog with its OK button. The @After clears the signed-in state, which is set
 * through a static call, so it doesn't carry into the next test.
 */
package com.lanladex.bja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;
import com.lanladex.bja.R;
import com.lanladex.bja.models.HandsWithoutErrorModel;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import blackjack.UserModelStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

/** Achievements against the games-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsActivityTest {

    @After
    public void signOut() {
        PlayGames.setSignedIn(false);
    }

    private static AchievementsActivity open(int handsWithoutError) {
        UserModel model = new UserModel();
        model.getHandsWithoutError().setHandsWithoutErrorValue(handsWithoutError);
        // Stored before setupActivity, so the count is already saved when the activity is created.
        UserModelStore.save(RuntimeEnvironment.getApplication(), model);
        AchievementsActivity activity = Robolectric.setupActivity(AchievementsActivity.class);
        // Drains work posted during setup before the caller checks any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first search: true if this view or any descendant is a TextView whose text equals the
     * given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The message box (UpgradePromptDialog's message mode) shows the text and closes on OK. */
    private static void assertMessage(AchievementsActivity activity, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), activity.getString(message)));
        dialog.findViewById(R.id.msg_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notSignedInShowsTheSignInButtonAndAFailedSignInSaysSo() {
        // The 250 saved by open is what the hands-without-error view shows.
        AchievementsActivity activity = open(250);
        assertEquals("250", activity.handsWithoutErrorView.getText().toString());
        assertEquals(View.VISIBLE, activity.firstButton.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Not signed in, so the sign-in attempt fails and its message appears; the sign-in button
        // stays visible for another try.
        activity.firstButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertMessage(activity, R.string.sign_in_failed);
        assertEquals(View.VISIBLE, activity.firstButton.getVisibility());
    }

    @Test
    public void signedInUnlocksTheReachedAchievementsAndOpensThem() {
        PlayGames.setSignedIn(true);
        AchievementsActivity activity = open(600);

        // With 600 hands without error, exactly these two achievements are unlocked.
        assertEquals(new HashSet<>(Arrays.asList("practice_makes_perfect", "almost_there")), PlayGames.getUnlockedAchievements());
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // Once signed in, the activity opens the achievements screen for a result with request
        // code 5001.
        assertEquals(5001, opened.requestCode);
        assertEquals(AchievementsClient.ACTION_VIEW_ACHIEVEMENTS, opened.intent.getAction());
        // Both the sign-in button and the progress bar are hidden after a successful sign-in.
        assertEquals(View.GONE, activity.firstButton.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The current user's model reports the almost-there level reached but not the card-counter
        // level.
        HandsWithoutErrorModel reached = MyApplication.getCurrentUser().getHandsWithoutError();
        assertTrue(reached.achievedAlmostThere() && !reached.achievedCardCounter());

        // Signed out before the list could load: the load failure is shown.
        PlayGames.setSignedIn(false);
        // Calling populateAchievements directly after signing out takes the load-failure path; the
        // failure message shows and the sign-in button returns.
        activity.populateAchievements();
        shadowOf(Looper.getMainLooper()).idle();
        assertMessage(activity, R.string.achievements_not_available);
        assertEquals(View.VISIBLE, activity.firstButton.getVisibility());
    }
}
