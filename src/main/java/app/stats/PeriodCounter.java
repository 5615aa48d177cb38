package app.stats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import enums.ValueBucketer;

/**
 * Week and day counts reset lazily. Nothing clears them on a timer, so every read and write goes
 * through rollPeriods first.
 */
public final class PeriodCounter {
    public int allTimeCount;       // Never resets
    public int weekCount;          // Resets each calendar week
    public int dayCount;           // Resets each day
    public int shoeCount;          // Resets on shoe reset
    public String currentWeek;     // Current calendar week (YYYY-'W'ww format, the week-based year)
    public String currentDay;      // Current day (yyyy-MM-dd format)

    /**
     * Week numbering follows the US locale's calendar rules; the year is the week-based year, so a
     * week that spans New Year keeps one stamp.
     */
    public static final SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("YYYY-'W'ww", Locale.US);
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * A missing count reads as 0. A stored week or day that differs from now zeroes that count on
     * load.
     */
    public static PeriodCounter fromJson(JSONObject json) {
        int allTime = json.optInt("allTime", 0);
        int thisWeek = json.optInt("thisWeek", 0);
        int today = json.optInt("today", 0);
        int currentShoe = json.optInt("currentShoe", 0);
        String currentWeek = json.optString("currentWeek", "");
        String currentDay = json.optString("currentDay", "");

        // The no-op constructor skips the date formatting that the fields below overwrite anyway.
        PeriodCounter pc = new PeriodCounter(0);
        pc.allTimeCount = allTime;
        pc.weekCount = thisWeek;
        pc.dayCount = today;
        pc.shoeCount = currentShoe;
        pc.currentWeek = currentWeek;
        pc.currentDay = currentDay;
        pc.rollPeriods();

        return pc;
    }

    public PeriodCounter() {
        allTimeCount = 0;
        weekCount = 0;
        dayCount = 0;
        shoeCount = 0;
        Date now = new Date();
        currentWeek = WEEK_FORMAT.format(now);
        currentDay = DAY_FORMAT.format(now);
    }

    /** Creates a counter with all fields left at their defaults. */
    public PeriodCounter(int ignored) {}

    /**
     * Compares strings, not dates, so any change resets the count, including a clock moved back.
     * shoeCount is never touched here.
     */
    public final void rollPeriods() {
        Date now = new Date();
        String nowWeek = WEEK_FORMAT.format(now);
        String nowDay = DAY_FORMAT.format(now);

        if (!nowWeek.equals(currentWeek)) {
            weekCount = 0;
            currentWeek = nowWeek;
        }
        if (!nowDay.equals(currentDay)) {
            dayCount = 0;
            currentDay = nowDay;
        }
    }

    /**
     * Gets the count for a specific period.
     *
     * @param period the time period to retrieve
     * @return count for the specified period
     */
    public int getCount(int period) {
        // All-time never resets, so case 0 skips the roll. Shoe counts cannot be read here.
        // Unknown periods give 0.
        switch (ValueBucketer.ordinal(period)) {
            case 0:
                return allTimeCount;
            case 1:
                rollPeriods();
                return weekCount;
            case 2:
                rollPeriods();
                return dayCount;
            default:
                return 0;
        }
    }

    /**
     * Adds a value across all period counters, handling time-based resets automatically.
     *
     * @param amount the value to add to all period counters
     */
    public void add(int amount) {
        // Rolling first puts the amount into the current period. A week count of 5 left from last
        // week becomes 2 after add(2), not 7. Negative amounts subtract.
        rollPeriods();
        allTimeCount += amount;
        weekCount += amount;
        dayCount += amount;
        shoeCount += amount;
    }

    /**
     * Writes the period strings as held. If they are stale, the next load zeroes those counts.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("allTime", allTimeCount);
        json.put("thisWeek", weekCount);
        json.put("today", dayCount);
        json.put("currentShoe", shoeCount);
        json.put("currentWeek", currentWeek);
        json.put("currentDay", currentDay);
        return json;
    }
}
