/*
 * Holds the player's error, session and strategy statistics plus a shoe state code, persisted as
 * three JSON strings and an int in the bja_session_stats preferences. The constructor loads them
 * and registers itself as the shared instance, and getInstance creates one lazily from the
 * application context. Changes to the public stats fields reach storage only after save or flush.
 * The getters read per-period counts from the stats objects, and getHouseEdge turns errors and
 * decisions into the error share that FormatUtils formats.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.stats.ErrorStats;
import app.stats.SessionStats;
import app.stats.StrategyStat;
import app.stats.StrategyStats;

import com.lanladex.bja.models.Face;
import com.lanladex.bja.utils.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the decision, session and per-hand strategy stats. They are stored as JSON in preferences,
 * so a new instance (after a restart) reads them back.
 */
public final class SessionManager {

    /**
     * The most recently constructed manager; every constructor call replaces it.
     */
    private static SessionManager instance;

    private final SharedPreferences preferences;
    public Activity activity;
    public ErrorStats errorStats;
    public SessionStats sessionStats;
    public StrategyStats strategyStats;
    /** 3 once the shoe has ended and its summary is shown, 0 while a shoe is in play. */
    public int state;

    /** Loads the stored stats; this instance is the one getInstance() returns from now on. */
    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("bja_session_stats", Context.MODE_PRIVATE);
        // Defaults are set first, so a missing store leaves fresh stats in place.
        errorStats = new ErrorStats();
        sessionStats = new SessionStats();
        strategyStats = new StrategyStats(0);
        // The three are always written together, so either all are stored or none is.
        String errors = preferences.getString("errorStats", null);
        if (errors != null) {
            try {
                errorStats = ErrorStats.fromJson(new JSONObject(errors));
                // A missing sessionStats or strategyStats key reads as an empty string, which
                // JSONObject rejects with a JSONException that is caught below.
                sessionStats = SessionStats.fromJson(new JSONObject(preferences.getString("sessionStats", "")));
                strategyStats = StrategyStats.fromJson(new JSONObject(preferences.getString("strategyStats", "")));
            } catch (JSONException e) {
                // Unreadable stats start over from zero.
            }
        }
        // The state is stored apart from the JSON, so it loads even when the stats cannot be
        // parsed.
        state = preferences.getInt("state", 0);
        instance = this;
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            // Needs MyApplication.onCreate to have set appContext first; the constructor itself
            // assigns instance.
            new SessionManager(MyApplication.appContext);
        }
        return instance;
    }

    public void save() {
        write(false);
    }

    /** Like save, but writes to storage before returning. */
    public void flush() {
        write(true);
    }

    private void write(boolean now) {
        try {
            // All four values go into one editor, so they are stored together in one step.
            SharedPreferences.Editor editor = preferences.edit()
                    .putString("errorStats", errorStats.toJson().toString())
                    .putString("sessionStats", sessionStats.toJson().toString())
                    .putString("strategyStats", strategyStats.toJson().toString())
                    .putInt("state", state);
            // commit writes synchronously and returns only when done; apply updates memory at once
            // and writes in the background.
            if (now) {
                editor.commit();
            } else {
                editor.apply();
            }
        } catch (JSONException e) {
            // Serialization failures become unchecked, so callers of save need no try block.
            throw new IllegalStateException(e);
        }
    }

    public void updateState(int state) {
        // Stored through save, so the new state reaches storage asynchronously together with the
        // current stats.
        this.state = state;
        save();
    }

    /** The ended shoe's stats are already reset and saved; the next shoe is in play. */
    public void archiveShoe() {
        updateState(0);
    }

    /** Share of decisions that were errors in the period (1 all time, 2 week, 3 day), 0 without decisions. */
    public double getHouseEdge(int mode) {
        int decisions = errorStats.totalDecisions.getCount(mode);
        // Example: 8 errors in 100 decisions gives 0.08, which formatHouseEdge shows as 92.0%; the
        // zero check avoids dividing by zero.
        return decisions > 0 ? (double) errorStats.totalErrors.getCount(mode) / decisions : 0;
    }

    public ErrorStats getPrimaryStore() {
        return errorStats;
    }

    public int getHandsPlayed(int mode) {
        return sessionStats.handsPlayed.getCount(mode);
    }

    public int getDecisionCount(int mode) {
        return errorStats.totalDecisions.getCount(mode);
    }

    /** The n hands with the most errors, most first. */
    public List<StrategyStat> getTopStats(int n) {
        // Copied so that sorting does not reorder the stored map's values; the order comes from
        // StrategyStat's natural ordering.
        List<StrategyStat> stats = new ArrayList<>(strategyStats.entries.values());
        Collections.sort(stats);
        // n is clamped to the list size, so asking for 10 of 3 stats returns 3, while a negative n
        // makes subList throw; the result is a view of the sorted copy.
        return stats.subList(0, Math.min(n, stats.size()));
    }

    /** '2'..'9', 'T' for ten-valued faces, 'A' for aces. */
    public static char faceChar(Face face) {
        if (face == Face.ace || face == Face.ace_soft) {
            return 'A';
        }
        // Aces are handled first because ace_soft's value 11 would otherwise reach the digit
        // branch; for example seven gives '0' + 7 = '7' and queen gives 'T'.
        return face.getValue() == 10 ? 'T' : (char) ('0' + face.getValue());
    }
}
