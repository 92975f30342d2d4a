/*
 * A single shared front for a CacheStore built from the application context, forwarding every get,
 * contains and put to it. The private constructor assigns the static store, so all access must go
 * through getInstance. Puts without a saveTime use defaultExpire.
 */
package com.velvavex.agent.session;

import android.graphics.drawable.Drawable;

import com.velvavex.agent.BaseApplication;

import java.io.Serializable;

/**
 * App缓存
 */

public class AppCache {
    private static AppCache instance;
    /**
     * Static, but filled only by the private constructor, which the double check in getInstance
     * lets run once.
     */
    private static CacheStore store;
    /**
     * 30*24*60*60 = 2,592,000, passed as the saveTime of each put overload that omits one.
     */
    private static int defaultExpire = 30 * 24 * 60 * 60;

    public static AppCache getInstance() {
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache();
                }
            }
        }
        return instance;
    }

    private AppCache() {
        store = CacheStore.get(BaseApplication.getAppContext());
    }

    /**
     * 获取Drawable类型的数据
     */
    public Drawable getDrawable(String key) {
        return store.getDrawable(key);
    }

    public Object getObject(String key) {
        return store.getObject(key);
    }

    /**
     * 获取String类型的数据
     */
    public String getString(String key) {
        return store.getString(key);
    }

    /**
     * 缓存中是否存在
     */
    public boolean contains(String key) {
        return store.contains(key);
    }


    public void putDrawable(String key, Drawable value) {
        store.putDrawable(key, value, defaultExpire);
    }

    public void putSerializable(String key, Serializable value) {
        store.putSerializable(key, value, defaultExpire);
    }

    /**
     * Lets a caller override the default. For example, putSerializable(key, v) is the same call as
     * putSerializable(key, v, 2592000).
     */
    public void putSerializable(String key, Serializable value, int saveTime) {
        store.putSerializable(key, value, saveTime);
    }


    public void putString(String key, String value) {
        store.putString(key, value, defaultExpire);
    }

    public void putString(String key, String value, int saveTime) {
        store.putString(key, value, saveTime);
    }
}
