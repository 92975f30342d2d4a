package com.velvavex.agent.util;

import android.os.SystemClock;

/**
 * Drops a second tap that comes within {@link #MIN_CLICK_INTERVAL} ms of the last accepted one,
 * so a double tap opens one screen or sends one request.
 */
public class ClickThrottle {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private static long lastClickTime;

    /** True when the last accepted click was less than the interval ago; else records this click. */
    public static synchronized boolean isRepeatedClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isRepeatedClick();
    }
}
