/*
 * Reads a map with a fallback: an absent key and a key stored with null both come back as Integer
 * 0.
 */
package maps;

import java.util.Map;

/** Map reads for the strategy stats. */
public final class MapDefaults {
    private MapDefaults() {
    }

    /** The value stored under key, or 0 when the key is absent. */
    public static Object getValue(Object key, Map map) {
        Object value = map.get(key);
        return value != null ? value : Integer.valueOf(0);
    }
}
