// Stand-in for Umeng Push's agent; the push SDK needs its native libraries and push servers.
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

/**
 * The device's push registration and app-start report. No push server is reachable: the
 * registration id is made once per install (44 characters, kept in the app's preferences), and
 * {@link #deliverMessage} plays the push server, handing a message to the app's
 * {@link UmengMessageService} as a push would.
 */
public class PushAgent {

    /** The extra of the service intent that holds the message JSON. */
    public static final String EXTRA_BODY = "body";

    private static final String PREFS = "umeng_push";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_APP_STARTS = "app_starts";

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** The device token this install got, made at the first call. */
    public synchronized String getRegistrationId() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).commit();
        }
        return token;
    }

    /** Reports that the app was opened (counted: {@link #getAppStartCount()}). */
    public synchronized void onAppStart() {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(KEY_APP_STARTS, prefs.getInt(KEY_APP_STARTS, 0) + 1).commit();
    }

    public synchronized int getAppStartCount() {
        return prefs().getInt(KEY_APP_STARTS, 0);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Plays the push server: starts each {@link UmengMessageService} the app's manifest declares
     * with the message JSON in {@link #EXTRA_BODY}. Returns the number of services started.
     */
    public static int deliverMessage(Context context, String body) {
        int started = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return 0;
            }
            for (ServiceInfo service : info.services) {
                Class<?> type;
                try {
                    type = Class.forName(service.name, false, context.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (UmengMessageService.class.isAssignableFrom(type)) {
                    Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), service.name));
                    intent.putExtra(EXTRA_BODY, body);
                    context.startService(intent);
                    started++;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        return started;
    }
}
