/*
 * A single shared in-memory map from string keys to objects. Values last only as long as this
 * instance and are never written to AppCache.
 */
package com.velvavex.agent.session;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存
 */
public class MemoryCache {

    private static MemoryCache instance;
    private Map<String, Object> map = new HashMap<>();

    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    private MemoryCache() {
    }

    /**
     * Returns the stored value only if it is an Integer. A missing key, a null value or another
     * type, such as a Long 5L, gives defaultVal.
     */
    public int getInt(String key, int defaultVal) {
        Object value = map.get(key);
        if (value != null) {
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return defaultVal;
    }

    public Object get(String key) {
        return map.get(key);
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    /**
     * Same effect as put: both replace any value already stored under the key.
     */
    public void set(String key, Object value) {
        map.put(key, value);
    }
}
