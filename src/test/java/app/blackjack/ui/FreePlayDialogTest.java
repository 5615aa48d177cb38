/*
 * Drives a FreePlayDialog hosted by a ChartsActivity against a local SignupServer, whose base URL
 * reaches the client through a system property. Each test fills the name and email fields through
 * submit, which clicks subscribe, drains the main looper and returns the progress InfoDialog if
 * one appeared. Replies come back on the client's own thread and are then posted to the main
 * looper, so tests that expect a round trip poll with idleUntil rather than idling once. The
 * server's contacts map records what was actually sent.
 */
package app.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lanladex.bja.activities.ChartsActivity;
import com.lanladex.bja.rest_api.AWSApiClient;
import com.lanladex.bja.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.SignupServer;

/**
 * The free-play sign-up form against the sign-up service stand-in: checks, the request, a repeat
 * contact, service errors on the form, and the close box.
 */
@RunWith(RobolectricTestRunner.class)
public class FreePlayDialogTest {
    private SignupServer server;
    private FreePlayDialog form;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, so tests take the real address from baseUrl rather than from a fixed
        // port.
        server = new SignupServer(0);
        // The client reads this property when it sends, which the retry in
        // serviceErrorsAreShownOnTheReenabledForm relies on; tearDown clears it so later tests
        // don't inherit it.
        System.setProperty(AWSApiClient.BASE_URL_PROPERTY, server.baseUrl());
        form = new FreePlayDialog(Robolectric.setupActivity(ChartsActivity.class));
        form.show();
    }

    @After
    public void tearDown() {
        System.clearProperty(AWSApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    /** The request runs on the client's thread; its answer is posted to the main looper. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of about 20 ms, roughly six seconds, before the assertion fails with
        // "timed out"; each round drains the main looper so a posted answer gets handled.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private InfoDialog submit(String name, String email) {
        form.firstNameInput.setText(name);
        form.emailInput.setText(email);
        form.subscribeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the latest dialog is not an InfoDialog; callers that expect a request
        // treat the result as the progress dialog.
        return ShadowDialog.getLatestDialog() instanceof InfoDialog ? (InfoDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void invalidNameOrEmailIsShownWithoutARequest() {
        // The space makes the name fail the letters-and-numbers check.
        submit("Ann Lee", "ann@example.com");
        assertEquals("Please enter a valid first name with numbers and letters only", form.errorText.getText().toString());
        assertEquals(View.VISIBLE, form.errorText.getVisibility());
        // A valid name but an email with no domain suffix fails the email check instead.
        submit("Ann", "ann@example");
        assertEquals("Please enter a valid email", form.errorText.getText().toString());
        assertTrue(form.isShowing());
        // Neither invalid submit reached the server.
        assertTrue(server.contacts.isEmpty());
    }

    @Test
    public void validFormIsSentAndARepeatContactAlsoCloses() throws Exception {
        InfoDialog progress = submit("Ann", "ann@example.com");
        // Subscribe stays disabled while the request is in flight.
        assertFalse(form.subscribeButton.isEnabled());
        idleUntil(() -> !form.isShowing());
        assertFalse(progress.isShowing());
        assertEquals("Ann", server.contacts.get("ann@example.com"));

        // A fresh dialog on the same host sends the same email under another name; the form still
        // closes and the count stays at 1, so a repeat email is treated as success without a
        // second entry.
        form = new FreePlayDialog(form.host);
        form.show();
        submit("Annie", "ann@example.com");
        idleUntil(() -> !form.isShowing());
        assertEquals(1, server.contacts.size());
    }

    @Test
    public void serviceErrorsAreShownOnTheReenabledForm() throws Exception {
        // The next request fails with status 500 and this body, whose error field is the text the
        // form must show.
        server.failNext(500, "{\"error\":\"Mailing list unavailable\"}");
        InfoDialog progress = submit("Ann", "ann@example.com");
        idleUntil(() -> !progress.isShowing());
        assertTrue(form.isShowing());
        // After the failure every input is enabled again so the user can retry.
        assertTrue(form.subscribeButton.isEnabled() && form.emailInput.isEnabled() && form.termsCheckBox.isEnabled());
        assertEquals("Mailing list unavailable", form.errorText.getText().toString());

        // Pointing the client at an address nothing answers on makes the retry fail at connection,
        // which must show a non-empty message different from the service's.
        System.setProperty(AWSApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        InfoDialog retry = submit("Ann", "ann@example.com");
        idleUntil(() -> !retry.isShowing());
        assertFalse(form.errorText.getText().toString().isEmpty());
        assertFalse(form.errorText.getText().toString().equals("Mailing list unavailable"));
        assertTrue(server.contacts.isEmpty());
    }

    @Test
    public void closeBoxSavesDontShowAgain() {
        // Checking termsCheckBox before confirmButton makes the close also switch off the user
        // model's call-to-action flag.
        form.termsCheckBox.setChecked(true);
        form.confirmButton.performClick();
        assertFalse(form.isShowing());
        assertFalse(MyApplication.getUserModel().getCallToActionModel().isEnabled());
    }
}
