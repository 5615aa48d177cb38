/*
 * Handles taps on the how-the-app-works screen using the action code fixed at construction: code 0
 * closes the screen and any other code opens the course web page.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanladex.bja.activities.HowAppWorksActivity;

public final class HowAppWorksClickListener implements View.OnClickListener {

    public final HowAppWorksActivity activity;
    public final int action;

    public HowAppWorksClickListener(HowAppWorksActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is matched exactly, so every other value, negative ones included, takes the
        // browser branch.
        switch (action) {
            case 0 -> {
                // Close the screen
                activity.finish();
            }
            default -> {
                // Open the course page in a browser
                Uri uri = Uri.parse("https://www.course-site.example/card-counting-mini-course-opt-in/");
                // ACTION_VIEW hands the Uri to whichever app the system resolves for it, usually a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        }
    }
}
