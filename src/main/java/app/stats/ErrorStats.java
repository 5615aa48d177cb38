/*
 * Keeps a period counter for all decisions, one for all errors and one for each error category,
 * and converts the whole set to and from a JSON object whose keys match the field names. Each
 * counter tracks all-time, week, day and shoe totals. Loading rolls stale week and day totals to
 * zero. The shoe totals can be cleared together without touching the other periods.
 */
package app.stats;

import app.database.SessionDatabase;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks strategy decisions and errors, with errors counted by category.
 */
public final class ErrorStats extends SessionDatabase {

    // Overall error tracking
    public PeriodCounter totalDecisions;
    public PeriodCounter totalErrors;

    // Category counts
    public PeriodCounter bsErrors;
    public PeriodCounter deviationErrors;
    public PeriodCounter softErrors;
    public PeriodCounter pairErrors;
    public PeriodCounter hardErrors;
    public PeriodCounter surrenderErrors;
    public PeriodCounter doubleErrors;
    public PeriodCounter splitErrors;
    public PeriodCounter hitErrors;
    public PeriodCounter standErrors;
    public PeriodCounter insureErrors;

    /**
     * Builds an instance from a parsed JSON object.
     */
    public static ErrorStats fromJson(JSONObject json) throws JSONException {
        // Every key must be present, because getJSONObject throws JSONException when a category is
        // missing, and then the whole load fails.
        ErrorStats stats = new ErrorStats();
        // PeriodCounter.fromJson rolls periods on load, so a week count saved last week comes back
        // as 0 while its all-time count survives.
        stats.totalDecisions = PeriodCounter.fromJson(json.getJSONObject("totalDecisions"));
        stats.totalErrors = PeriodCounter.fromJson(json.getJSONObject("totalErrors"));
        stats.bsErrors = PeriodCounter.fromJson(json.getJSONObject("bsErrors"));
        stats.deviationErrors = PeriodCounter.fromJson(json.getJSONObject("deviationErrors"));
        stats.softErrors = PeriodCounter.fromJson(json.getJSONObject("softErrors"));
        stats.pairErrors = PeriodCounter.fromJson(json.getJSONObject("pairErrors"));
        stats.hardErrors = PeriodCounter.fromJson(json.getJSONObject("hardErrors"));
        stats.surrenderErrors = PeriodCounter.fromJson(json.getJSONObject("surrenderErrors"));
        stats.doubleErrors = PeriodCounter.fromJson(json.getJSONObject("doubleErrors"));
        stats.splitErrors = PeriodCounter.fromJson(json.getJSONObject("splitErrors"));
        stats.hitErrors = PeriodCounter.fromJson(json.getJSONObject("hitErrors"));
        stats.standErrors = PeriodCounter.fromJson(json.getJSONObject("standErrors"));
        stats.insureErrors = PeriodCounter.fromJson(json.getJSONObject("insureErrors"));
        return stats;
    }

    public ErrorStats() {

        // Each counter starts at zero and is stamped with the current week and day, so no field is
        // null right after construction.
        totalDecisions = new PeriodCounter();
        totalErrors = new PeriodCounter();
        bsErrors = new PeriodCounter();
        deviationErrors = new PeriodCounter();
        softErrors = new PeriodCounter();
        pairErrors = new PeriodCounter();
        hardErrors = new PeriodCounter();
        surrenderErrors = new PeriodCounter();
        doubleErrors = new PeriodCounter();
        splitErrors = new PeriodCounter();
        hitErrors = new PeriodCounter();
        standErrors = new PeriodCounter();
        insureErrors = new PeriodCounter();
    }

    /**
     * Zero and negative values are skipped, so for a value of 0 the key stays absent from the map
     * instead of mapping to 0.
     */
    public static void putIfPositive(HashMap target, String key, int value) {
        if (value > 0) {
            target.put(key, value);
        }
    }

    /**
     * Writes the same keys that fromJson reads, so a round trip restores every counter. The
     * counters are not rolled first, so stale week or day totals are saved as they are and then
     * dropped on load.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("totalDecisions", totalDecisions.toJson());
        json.put("totalErrors", totalErrors.toJson());
        json.put("bsErrors", bsErrors.toJson());
        json.put("deviationErrors", deviationErrors.toJson());
        json.put("softErrors", softErrors.toJson());
        json.put("pairErrors", pairErrors.toJson());
        json.put("hardErrors", hardErrors.toJson());
        json.put("surrenderErrors", surrenderErrors.toJson());
        json.put("doubleErrors", doubleErrors.toJson());
        json.put("splitErrors", splitErrors.toJson());
        json.put("hitErrors", hitErrors.toJson());
        json.put("standErrors", standErrors.toJson());
        json.put("insureErrors", insureErrors.toJson());
        return json;
    }

    /** Zeroes the shoe-scoped count of every counter. */
    public final void resetCounts() {
        // Only shoeCount is cleared. The all-time, week and day totals and their stamps stay, so a
        // new shoe starts at 0 while today's total keeps growing.
        totalDecisions.shoeCount = 0;
        totalErrors.shoeCount = 0;
        bsErrors.shoeCount = 0;
        deviationErrors.shoeCount = 0;
        softErrors.shoeCount = 0;
        pairErrors.shoeCount = 0;
        hardErrors.shoeCount = 0;
        surrenderErrors.shoeCount = 0;
        doubleErrors.shoeCount = 0;
        splitErrors.shoeCount = 0;
        hitErrors.shoeCount = 0;
        standErrors.shoeCount = 0;
        insureErrors.shoeCount = 0;
    }
}
