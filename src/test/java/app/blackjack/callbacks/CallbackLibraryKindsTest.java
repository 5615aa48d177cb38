/*
 * Robolectric tests that drive the table's callback classes through the Android APIs they plug
 * into: an animator listener, a result registry, a dialog fragment, and a touch listener over a
 * popup. Each test builds real framework objects, fires the callback the way the framework would,
 * and checks the visible effect. Timing is controlled by advancing the paused main looper through
 * idle.
 */
package app.blackjack.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;

import com.lanladex.bja.activities.ChartsActivity;

import common.AnimationCallbacks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.PopupHolder;

/** The library kinds of the table's callback classes, each used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class CallbackLibraryKindsTest {

    /**
     * Advances the main looper's fake clock by ms and runs every task due by then; idle(0) runs
     * only what is already posted.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void animationCallbacksHearStartCancelAndEnd() {
        List<String> heard = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(new ActionAnimationListener(new AnimationCallbacks() {
            @Override public void onStart() { heard.add("start"); }
            @Override public void onEnd() { heard.add("end"); }
            @Override public void onCancel() { heard.add("cancel"); }
        }, null));
        // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd, which is why end
        // follows cancel in the expected list.
        animator.start();
        animator.cancel();
        assertEquals(Arrays.asList("start", "cancel", "end"), heard);
    }

    @Test
    public void deferredActionsDeliverResultsAndApplyATypeface() throws Exception {
        int[] code = new int[1];
        // onLaunch only records the request code the registry assigned, so a result can later be
        // dispatched to that code by hand.
        ActivityResultRegistry registry = new ActivityResultRegistry() {
            @Override
            public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input,
                    ActivityOptionsCompat options) {
                code[0] = requestCode;
            }
        };
        List<Object> results = new ArrayList<>();
        registry.register("content", new ActivityResultContracts.GetContent(), results::add).launch("image/*");
        Uri picked = Uri.parse("content://media/1");
        // Kind 1 delivers a synchronous result for code[0], so the registered callback receives
        // the picked Uri.
        new DeferredAction(registry, code[0], new ActivityResultContract.SynchronousResult<>(picked), 1).run();
        assertEquals(Arrays.asList(picked), results);

        AppCompatActivity activity = Robolectric.setupActivity(ChartsActivity.class);
        IntentSender sender = PendingIntent.getActivity(activity, 0, new Intent("x"), PendingIntent.FLAG_IMMUTABLE)
                .getIntentSender();
        // Launching again overwrites code[0], so the kind 2 action below targets the sender
        // registration, not the content one.
        registry.register("sender", new ActivityResultContracts.StartIntentSenderForResult(), results::add)
                .launch(new IntentSenderRequest.Builder(sender).build());
        IntentSender.SendIntentException failure = new IntentSender.SendIntentException("not sent");
        // Kind 2 turns the send failure into a canceled result (code 0) that carries the exception
        // as an extra.
        new DeferredAction(registry, code[0], failure, 2).run();
        ActivityResult failed = (ActivityResult) results.get(1);
        assertEquals(0, failed.getResultCode());
        assertSame(failure, failed.getData().getSerializableExtra(
                "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));

        TextView text = new TextView(activity);
        // Kind 3 sets the given typeface on the view.
        new DeferredAction(text, Typeface.MONOSPACE, 0, 3).run();
        assertSame(Typeface.MONOSPACE, text.getTypeface());
    }

    @Test
    public void dismissIsForwardedToAShownDialogFragmentOnly() {
        AppCompatActivity activity = Robolectric.setupActivity(ChartsActivity.class);
        DialogFragment notShown = new DialogFragment();
        // A fragment that was never shown must be passed over without throwing; nothing else is
        // asserted for it.
        new DismissDispatcher(1, notShown).onDismiss(null);

        DialogFragment shown = new DialogFragment();
        shown.show(activity.getSupportFragmentManager(), "shown");
        // Runs the show at once, so the fragment is added before the dismiss reaches it.
        activity.getSupportFragmentManager().executePendingTransactions();
        new DismissDispatcher(1, shown).onDismiss(null);
        // The fragment's removal completes only once the queued main-thread work runs.
        idle(0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("shown"));
    }

    @Test
    public void popupClosesOnlyWhenHeldInsideForAQuarterSecond() {
        AppCompatActivity activity = Robolectric.setupActivity(ChartsActivity.class);
        PopupHolder popup = new PopupHolder();
        // The window is 200 by 100, and touches are placed at x 300, wider than the window, and at
        // x 50 to land outside and inside it.
        popup.popupWindow = new PopupWindow(new View(activity), 200, 100);
        popup.handler = new Handler(Looper.getMainLooper());
        popup.dismissRunnable = popup.popupWindow::dismiss;
        popup.popupWindow.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // Kind 1 is the hold-to-dismiss mode, which uses the holder's handler and runnable.
        DashboardTouchHandler handler = new DashboardTouchHandler(1, popup);

        // A touch outside the popup is not consumed.
        assertFalse(handler.onTouch(null, touch(MotionEvent.ACTION_DOWN, 300f)));
        handler.onTouch(null, touch(MotionEvent.ACTION_DOWN, 50f));
        idle(100);
        // Lifting after 100 ms, before the hold time is up, keeps the popup open; the extra 500 ms
        // shows that nothing is left queued to close it.
        handler.onTouch(null, touch(MotionEvent.ACTION_UP, 50f));
        idle(500);
        assertTrue("outside or lifted early", popup.popupWindow.isShowing());

        handler.onTouch(null, touch(MotionEvent.ACTION_DOWN, 50f));
        // Holding inside for 250 ms without lifting is enough to dismiss the popup.
        idle(250);
        assertFalse(popup.popupWindow.isShowing());
    }

    private static MotionEvent touch(int action, float x) {
        // Down time and event time are both now; y is fixed at 50 and no meta keys are set.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, 50f, 0);
    }
}
