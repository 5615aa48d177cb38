/*
 * An immutable pair: the pending intent that launches the review flow, and a flag telling the
 * caller that launching it would show nothing.
 */
package review;

import android.app.PendingIntent;

/**
 * What the review service answers: the intent that shows the review flow and whether the flow
 * would do nothing.
 */
public final class ReviewFlowInfo {
    public final PendingIntent pendingIntent;
    public final boolean isNoOp;

    public ReviewFlowInfo(PendingIntent pendingIntent, boolean isNoOp) {
        this.pendingIntent = pendingIntent;
        this.isNoOp = isNoOp;
    }
}
