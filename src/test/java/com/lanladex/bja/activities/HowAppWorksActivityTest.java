/*
 * Tests the how-the-app-works screen. Its description must carry exactly one clickable span, over
 * the word "gestures", and clicking it opens a help dialog that its close button dismisses. Its
 * video widgets must show the expected titles and heading. The footer link must open the course
 * page in a viewer, and the header link must close the screen.
 */
package com.lanladex.bja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lanladex.bja.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HowAppWorksActivityTest {

    @Test
    public void gesturesLinkShowsTheGesturesHelp() {
        HowAppWorksActivity screen = Robolectric.setupActivity(HowAppWorksActivity.class);
        // The description is read as a Spanned so that its ClickableSpan ranges can be inspected.
        Spanned text = (Spanned) screen.descriptionView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("gestures", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // The span's onClick is called directly with the description view, which is the view a tap
        // on it would pass.
        links[0].onClick(screen.descriptionView);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(screen.getString(R.string.gestures_help),
                ((TextView) help.findViewById(R.id.gestures_help_text)).getText().toString());
        help.findViewById(R.id.gestures_close_button).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void videosMiniCourseLinkAndClose() {
        HowAppWorksActivity screen = Robolectric.setupActivity(HowAppWorksActivity.class);
        assertEquals(screen.getString(R.string.getting_started), screen.firstVideoWidget.titleView.getText().toString());
        assertEquals("WATCH VIDEO", screen.fifthVideoWidget.headingView.getText().toString());

        // The footer link must open the course page as a view intent, and the header link must
        // finish the screen.
        screen.footerLinkView.performClick();
        Intent course = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, course.getAction());
        assertEquals("https://www.course-site.example/card-counting-mini-course-opt-in/", course.getDataString());
        screen.headerLinkView.performClick();
        assertTrue(screen.isFinishing());
    }
}
