package com.velvavex.agent.util;

import android.util.Log;

/**
 * 日志工具: 转给 android.util.Log.
 */
public class LogUtil2 {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
