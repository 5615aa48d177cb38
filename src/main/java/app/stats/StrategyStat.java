/*
 * Tallies one strategy scenario: how often it came up, how often each action was chosen, and the
 * correct action.
 */
package app.stats;

import java.util.HashMap;

public final class StrategyStat implements Comparable<StrategyStat> {
    public final String key;
    public int count;
    public final HashMap userActions;
    public final String correctAction;

    public StrategyStat(String key, String correctAction) {
        this.key = key;
        this.count = 0;
        this.userActions = new HashMap();
        this.correctAction = correctAction;
    }

    @Override
    public final int compareTo(StrategyStat other) {
        // The arguments are reversed so that sorting orders by descending count; counts of 5 and 3
        // sort 5 first.
        return Integer.compare(other.count, this.count);
    }
}
