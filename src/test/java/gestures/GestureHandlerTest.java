package gestures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.promo.PromoCategory;
import app.promo.PromoContentBuilder;
import app.promo.PromoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mode 1: swipes on a PromoDialog's images turn its pages and move the highlighted dot, and stop
 * at the first and last page. (Mode 2, the table gestures, is played in GameDashboardFragmentTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class GestureHandlerTest {

    private static void swipe(PromoDialog dialog, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float step = (toX - fromX) / 3;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], fromX + step * i, 50f, 0);
            dialog.imageFlipper.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int highlighted(PromoDialog dialog) {
        int found = -1;
        for (int i = 0; i < dialog.pageIndicators.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) dialog.pageIndicators.getChildAt(i).getBackground();
            if (dot.getColor().getDefaultColor() == 0xFF17B672) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void swipesTurnPromoPagesAndStopAtTheEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoContentBuilder content = new PromoContentBuilder();
        content.title = "Community";
        content.message = "Join us";
        content.dialogType = 1;
        content.category = PromoCategory.COMMUNITY;
        PromoDialog dialog = new PromoDialog(activity, content.build(), "test");
        dialog.show();

        swipe(dialog, 250f, 10f);
        assertEquals(1, dialog.currentPage);
        assertEquals(1, dialog.imageFlipper.getDisplayedChild());
        assertEquals(1, highlighted(dialog));

        swipe(dialog, 250f, 10f);
        swipe(dialog, 250f, 10f);
        assertEquals(2, dialog.currentPage);
        assertEquals(2, dialog.imageFlipper.getDisplayedChild());

        swipe(dialog, 10f, 250f);
        swipe(dialog, 10f, 250f);
        swipe(dialog, 10f, 250f);
        assertEquals(0, dialog.currentPage);
        assertEquals(0, dialog.imageFlipper.getDisplayedChild());
        assertEquals(0, highlighted(dialog));
    }
}
