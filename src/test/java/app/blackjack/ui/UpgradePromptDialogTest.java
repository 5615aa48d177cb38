/*
 * Opens HomeActivity with the video client pointed at an address nothing answers on, then opens
 * the UpgradePromptDialog by clicking homeShareBtn and reads it back as the latest dialog.
 * StoreHost keeps every store request in order, so the test records the list's size first and
 * checks only what was added after it.
 */
package app.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.HomeActivity;
import com.lanladex.bja.rest_api.YouTubeApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import storehost.StoreHost;

/** Home's upgrade prompt: Upgrade goes to the store (which answers unpaid), Remind me later closes. */
@RunWith(RobolectricTestRunner.class)
public class UpgradePromptDialogTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        home = Robolectric.setupActivity(HomeActivity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(YouTubeApiClient.BASE_URL_PROPERTY);
    }

    private UpgradePromptDialog open() {
        // On this screen the share button is what opens the upgrade prompt.
        home.findViewById(R.id.homeShareBtn).performClick();
        return (UpgradePromptDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void upgradeHandsOverToTheStoreAndRemindMeLaterCloses() {
        int requests = StoreHost.requests().size();
        UpgradePromptDialog prompt = open();
        assertTrue(((TextView) prompt.message).getText().toString().startsWith("This feature is available in the full version"));
        prompt.findViewById(R.id.upgrade_button).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(requests + 1, StoreHost.requests().size());
        // The new request sits at index requests, just past the earlier ones, and names
        // full_version.
        assertEquals("full_version", StoreHost.requests().get(requests));

        UpgradePromptDialog again = open();
        // Remind me later closes the second prompt without sending another store request.
        again.findViewById(R.id.remind_me_later).performClick();
        assertFalse(again.isShowing());
        assertEquals("no second request", requests + 1, StoreHost.requests().size());
    }
}
