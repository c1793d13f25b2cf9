/*
 * Keeps a static map from objects to error strings with weak keys, so an entry disappears once its
 * key is garbage collected.
 */
package jp.co.zalrarex.util.debug.memory;

import java.util.WeakHashMap;

public class MemoryCheck {
    protected static WeakHashMap m_hash = new WeakHashMap();

    public static void clear() {
	m_hash.clear();
    }

    public static void put(Object key, String error) {
	m_hash.put(key, error);
    }

    /**
     * Returns a snapshot array of the error strings still held.
     */
    public static Object[] values() {
	return m_hash.values().toArray();
    }
}
