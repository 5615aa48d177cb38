/*
 * Maps lookup strings to per-scenario tallies and converts that map to and from nested JSON, one
 * object per scenario holding its key, count, correct action and per-action counts. The map key
 * and each stat's own key are stored separately, so the two need not match. A static helper turns
 * strategy actions into short labels.
 */
package app.stats;

import com.lanladex.bja.models.StrategyKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** Strategy statistics keyed by scenario. */
public final class StrategyStats {
    public final HashMap entries;

    /**
     * Every branch of the switch assigns a fresh empty map, so the kind never changes the
     * resulting state.
     */
    public StrategyStats(int kind) {
        switch (kind) {
            case 1:
                entries = new HashMap();
                return;
            case 2:
                entries = new HashMap();
                new HashMap();
                return;
            case 3:
                entries = new HashMap();
                return;
            default:
                entries = new HashMap();
                return;
        }
    }

    public static StrategyStats fromJson(JSONObject json) throws JSONException {
        StrategyStats stats = new StrategyStats(0);
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String lookup = (String) keys.next();
            // The outer JSON key becomes the map key. A missing key, correctAction, totalCount or
            // userActions field throws JSONException and aborts the load.
            JSONObject entry = json.getJSONObject(lookup);
            StrategyStat stat = new StrategyStat(
                    entry.getString("key"),
                    entry.getString("correctAction")
            );
            // totalCount in the JSON fills the count field, matching the name toJson writes.
            stat.count = entry.getInt("totalCount");
            JSONObject actions = entry.getJSONObject("userActions");
            Iterator actionKeys = actions.keys();
            while (actionKeys.hasNext()) {
                String action = (String) actionKeys.next();
                int actionCount = actions.getInt(action);
                // Counts are stored as boxed Integers, and toJson writes them back unchanged.
                stat.userActions.put(action, actionCount);
            }
            stats.entries.put(lookup, stat);
        }
        return stats;
    }

    /** Maps a StrategyKey enum value to its short display label. */
    public static String keyToLetter(StrategyKey key) {
        switch (key) {
            case Hit: return "H";
            case Stand: return "S";
            case Double: return "D";
            case Split: return "P";
            case Surrender: return "R";
            case Insure: return "I";
            case DontInsure: return "DI";
            // Any other value falls back to its own key string instead of a letter.
            default: return key.getKey();
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // HashMap iteration order is unspecified, so the order of keys in the JSON can differ
        // between saves.
        for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
            String lookup = (String) entry.getKey();
            StrategyStat stat = (StrategyStat) entry.getValue();
            JSONObject statJson = new JSONObject();
            statJson.put("key", stat.key);
            statJson.put("totalCount", stat.count);
            statJson.put("correctAction", stat.correctAction);
            JSONObject actions = new JSONObject();
            for (Map.Entry action : (Set<Map.Entry>) stat.userActions.entrySet()) {
                actions.put((String) action.getKey(), action.getValue());
            }
            statJson.put("userActions", actions);
            json.put(lookup, statJson);
        }
        return json;
    }
}
