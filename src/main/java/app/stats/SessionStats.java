/*
 * Groups six period counters for hands, shoes, resets and money flows, plus a creation timestamp,
 * and converts the counters to and from a JSON object keyed by field name.
 */
package app.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds play and money counters, each tracked per period.
 *
 * @see ErrorStats
 */
public final class SessionStats {

    /** Hands played. */
    public PeriodCounter handsPlayed;

    /** Shoes completed. */
    public PeriodCounter shoesCompleted;

    /** Manual shoe resets. */
    public PeriodCounter manualResets;

    // ── Monetary Tracking ───────────

    /** Amount wagered. */
    public PeriodCounter amountWagered;

    /** Amount won. */
    public PeriodCounter amountWon;

    /** Amount lost. */
    public PeriodCounter amountLost;

    /** Epoch millis when this instance was created. */
    public long startTime;

    /**
     * startTime is not stored, so a loaded instance carries the load time set by the constructor,
     * not the original start time.
     */
    public static SessionStats fromJson(JSONObject json) throws JSONException {
        SessionStats stats = new SessionStats();
        // A missing key throws JSONException and aborts the whole load; each counter rolls its
        // stale week and day totals as it is read.
        stats.handsPlayed = PeriodCounter.fromJson(json.getJSONObject("handsPlayed"));
        stats.shoesCompleted = PeriodCounter.fromJson(json.getJSONObject("shoesCompleted"));
        stats.manualResets = PeriodCounter.fromJson(json.getJSONObject("manualResets"));
        stats.amountWagered = PeriodCounter.fromJson(json.getJSONObject("amountWagered"));
        stats.amountWon = PeriodCounter.fromJson(json.getJSONObject("amountWon"));
        stats.amountLost = PeriodCounter.fromJson(json.getJSONObject("amountLost"));
        return stats;
    }

    public SessionStats() {
        handsPlayed = new PeriodCounter();
        shoesCompleted = new PeriodCounter();
        manualResets = new PeriodCounter();

        amountWagered = new PeriodCounter();
        amountWon = new PeriodCounter();
        amountLost = new PeriodCounter();

        // Wall-clock milliseconds, so the value shifts if the device clock is changed.
        startTime = System.currentTimeMillis();
    }

    /**
     * Leaves out startTime, which matches fromJson, since fromJson never reads it.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("handsPlayed", handsPlayed.toJson());
        json.put("shoesCompleted", shoesCompleted.toJson());
        json.put("manualResets", manualResets.toJson());
        json.put("amountWagered", amountWagered.toJson());
        json.put("amountWon", amountWon.toJson());
        json.put("amountLost", amountLost.toJson());
        return json;
    }
}
