/*
 * SimpleOnGestureListener whose behaviour depends on a mode fixed at construction and whose target
 * type follows that mode: a PromoDialog in mode 1, and a DashboardTouchListener in mode 2. Table
 * actions go through DashboardClickListener with action codes 3, 4 and 7 on the fragment's touch
 * area, each gated by the fragment's matching allowed flag. In mode 1 a fling flips the dialog's
 * ViewFlipper and keeps currentPage and the page indicators in step with it.
 */
package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import app.blackjack.callbacks.DashboardClickListener;
import app.blackjack.callbacks.DashboardTouchListener;
import app.promo.PromoAnimator;
import app.promo.PromoDialog;

import com.lanladex.bja.fragments.GameDashboardFragment;

/**
 * Gesture listener chosen by mode. Mode 1 turns horizontal swipes into page changes of a
 * PromoDialog. Mode 2 plays the table: tap hits, a sideways swipe stands, an up or down swipe or a
 * long press surrenders, each only while the game allows it (pinch and spread are
 * GestureScaleListener's).
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final Object target;

    public GestureHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Without this the detector never sees the rest of the gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.mode == 2) {
            GameDashboardFragment fragment = ((DashboardTouchListener) this.target).fragment;
            if (fragment.hitAllowed) {
                new DashboardClickListener(fragment, 3).onClick(fragment.touchArea);
            }
            // The tap is consumed even when hitting is not allowed; in other modes it is left to
            // other handlers.
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (this.mode == 2) {
            GameDashboardFragment fragment = ((DashboardTouchListener) this.target).fragment;
            if (fragment.surrenderAllowed) {
                new DashboardClickListener(fragment, 7).onClick(fragment.touchArea);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Equal speeds count as vertical; for example velocityX -900 with velocityY 300 is a
        // leftward sideways swipe.
        boolean sideways = Math.abs(velocityX) > Math.abs(velocityY);
        if (this.mode == 1) {
            if (!sideways) {
                // Returning false leaves vertical flings unconsumed in the dialog.
                return false;
            }
            PromoDialog dialog = (PromoDialog) this.target;
            ViewFlipper flipper = dialog.imageFlipper;
            // A swipe to the left shows the next page; past the first or last page the images
            // only pulse.
            boolean next = velocityX < 0;
            int page = dialog.currentPage + (next ? 1 : -1);
            // For example, on the last of 3 pages (index 2), a left swipe gives page 3, which
            // equals the child count, so only the pulse runs.
            if (page < 0 || page >= flipper.getChildCount()) {
                new PromoAnimator(dialog, 1).run();
                return true;
            }
            // The animations are set before the flip so that this flip uses them in the swipe's
            // direction.
            flipper.setInAnimation(PromoDialog.createSlideInAnimation(next));
            flipper.setOutAnimation(PromoDialog.createSlideOutAnimation(next));
            if (next) {
                flipper.showNext();
            } else {
                flipper.showPrevious();
            }
            // currentPage is updated after the flip so that the indicators drawn next match the
            // page now showing.
            dialog.currentPage = page;
            dialog.updatePageIndicators();
            return true;
        }
        GameDashboardFragment fragment = ((DashboardTouchListener) this.target).fragment;
        // A vertical fling triggers the same surrender action as a long press, and the fling is
        // consumed even when neither action is allowed.
        if (sideways && fragment.standAllowed) {
            new DashboardClickListener(fragment, 4).onClick(fragment.touchArea);
        } else if (!sideways && fragment.surrenderAllowed) {
            new DashboardClickListener(fragment, 7).onClick(fragment.touchArea);
        }
        return true;
    }
}
