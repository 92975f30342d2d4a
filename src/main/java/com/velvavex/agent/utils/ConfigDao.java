package com.velvavex.agent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvavex.agent.BaseApplication;

/**
 * Small settings store kept in its own SharedPreferences file.
 */
public class ConfigDao {
    private static final String PREFS_NAME = "config";
    private static final String KEY_PAY_URL = "pay_url";
    private static ConfigDao sInstance;

    private ConfigDao() {
    }

    public static synchronized ConfigDao getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigDao();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Remembers the last WeChat pay page the browser opened.
     */
    public void setPayUrl(String payUrl) {
        prefs().edit().putString(KEY_PAY_URL, payUrl).apply();
    }
}
