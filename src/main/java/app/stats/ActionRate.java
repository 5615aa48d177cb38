/*
 * Immutable snapshot of decision results, with accuracy derived once at construction.
 */
package app.stats;

public final class ActionRate {
    public final int decisions;
    public final int correct;
    public final double accuracy;
    public final int streak;
    public final long timestamp;

    public ActionRate(int decisions, int correct, int streak, long timestamp) {
        this.decisions = decisions;
        this.correct = correct;
        // The cast avoids integer division, so 7 correct out of 10 gives 0.7; zero decisions gives
        // 0 instead of NaN.
        this.accuracy = decisions > 0 ? (double) correct / decisions : 0;
        this.streak = streak;
        this.timestamp = timestamp;
    }
}
