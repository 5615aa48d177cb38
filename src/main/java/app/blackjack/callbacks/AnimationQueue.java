/*
 * Runs game actions one after another behind their animations. enqueue runs an action at once when
 * nothing is animating and nothing is waiting; otherwise it appends the action. Actions add this
 * queue as a listener on their animators and add those animators to the running list.
 * onAnimationStart records the current animator, and onAnimationEnd drains the next action once
 * the running list is empty.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import app.listeners.ActionRunnable;

import java.util.LinkedList;

/**
 * Runs queued actions one after another, waiting while animators are still running.
 */
public final class AnimationQueue extends AnimatorListenerAdapter {
    public Handler handler;
    public ActionRunnable queueRunnable;
    public LinkedList<Animator> running;
    public LinkedList<Action> queue;
    public Animator currentAnimator;
    public boolean busy;
    public int pendingCount;

    public final void runNext() {
        Action next = this.queue.poll();
        if (next != null) {
            next.run();
            // An action that registered no animators lets the next one run at once; otherwise
            // draining pauses until an animator ends.
            if (this.running.isEmpty()) {
                this.runNext();
                return;
            }
        } else {
            // When the queue is empty, the delayed queueRunnable is cancelled.
            this.handler.removeCallbacks(this.queueRunnable);
        }
    }

    public final void enqueue(Action action) {
        if (this.running.isEmpty() && this.currentAnimator == null && this.queue.isEmpty()) {
            // queueRunnable is posted 500 ms ahead only when an action starts on an idle queue.
            this.handler.postDelayed(this.queueRunnable, 500L);
            action.run();
            return;
        }
        this.queue.add(action);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.currentAnimator = null;
        if (this.running.isEmpty()) {
            this.runNext();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.currentAnimator = animator;
    }
}
