package com.velvavex.agent.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.velvavex.agent.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng click statistics with attributes: {@code UmengEvents.init(context)} then
 * {@code UmengEvents.onEvent("click_xxx", "remark", "...")}. Values are sent as text; a null
 * value is sent as "".
 */
public class UmengEvents {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static Context context() {
        return appContext != null ? appContext : BaseApplication.getAppContext();
    }

    private static void send(String eventId, Object... keysAndValues) {
        Map<String, String> attributes = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            attributes.put(String.valueOf(keysAndValues[i]), value == null ? "" : String.valueOf(value));
        }
        MobclickAgent.onEvent(context(), eventId, attributes);
    }

    public static void onEvent(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void onEvent(String eventId, String key1, Object value1, String key2, Object value2) {
        send(eventId, key1, value1, key2, value2);
    }

    public static void onEventWithTwoParams(String eventId, String key1, Object value1, String key2, Object value2) {
        send(eventId, key1, value1, key2, value2);
    }

    public static void onEventWithThreeParams(String eventId, String key1, Object value1, String key2, Object value2,
                                              String key3, Object value3) {
        send(eventId, key1, value1, key2, value2, key3, value3);
    }
}
