/*
 * Posted steps for the activities and table fragments, picked by kind, with target cast to match.
 * Kind 3 drives the table's AnimationQueue: it starts at most one queued animator per run and
 * posts itself again every 100 ms while any work or hold remains. The other kinds make one call
 * and end.
 */
package app.listeners;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;

import app.blackjack.callbacks.AnimationQueue;
import app.blackjack.callbacks.DealerActionTask;

import com.lanladex.bja.activities.HomeActivity;
import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Game;

/**
 * Posted step chosen by kind: 0 leaves the splash for Home, 3 pumps the animation queue, 4 starts
 * the next round, 5 and 6 size the table and the drill board once they are laid out.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Activity splash = (Activity) this.target;
                splash.startActivity(new Intent(splash, HomeActivity.class));
                // The splash finishes after starting Home, so Back from Home does not return to
                // it.
                splash.finish();
                return;
            }
            case 3: {
                // Starts the queued animators one at a time; a pending count holds the next start
                // for one tick each, so a result message stays on screen before the table moves.
                AnimationQueue queue = (AnimationQueue) this.target;
                // Nothing starts while the queue is busy or an animator is still current.
                if (!queue.busy && queue.currentAnimator == null) {
                    // Example: with pendingCount 2, the next two runs only count down, and an
                    // animator starts on the third, about 200 ms later.
                    if (queue.pendingCount > 0) {
                        queue.pendingCount--;
                    } else {
                        Animator next = queue.running.poll();
                        if (next != null) {
                            next.start();
                        }
                    }
                }
                // Reposts while any work or hold is left; once everything is empty the loop stops
                // until something posts it again.
                if (queue.busy || queue.currentAnimator != null || !queue.running.isEmpty()
                        || !queue.queue.isEmpty() || queue.pendingCount > 0) {
                    // Removing first keeps at most one pending copy of this runnable on the
                    // handler.
                    queue.handler.removeCallbacks(this);
                    queue.handler.postDelayed(this, 100L);
                }
                return;
            }
            case 4: {
                Game game = Game.getInstance();
                // A shoe that needs a shuffle is shuffled instead of opening the betting step.
                if (game.needsShuffle()) {
                    game.shuffle();
                } else {
                    ((DealerActionTask) this.target).owner.fragment.showBettingWhenReady();
                }
                return;
            }
            case 5: {
                ((GameDashboardFragment) this.target).calculateSizes();
                return;
            }
            // Any kind not handled above, including 6, casts target to the drill fragment.
            default: {
                ((SpeedCountingFragment) this.target).computeLayoutMetrics();
                return;
            }
        }
    }
}
