// Stand-in for the old LeanCloud Android SDK (no version is served by any registry): custom analytics events.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each event (name and time) in the batch the SDK would upload; there is no analytics
 * server here, so the batch stays in memory and each event is logged (tag "AVAnalytics").
 */
public class AVAnalytics {

    private static final String TAG = "AVAnalytics";

    private static final List<String[]> pending = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        if (context == null || eventId == null || eventId.isEmpty()) {
            return;
        }
        synchronized (pending) {
            pending.add(new String[]{eventId, String.valueOf(System.currentTimeMillis())});
        }
        Log.d(TAG, "event " + eventId);
    }

    /** The recorded events not uploaded yet: {name, time in ms}, oldest first. */
    public static List<String[]> getPendingEvents() {
        synchronized (pending) {
            return Collections.unmodifiableList(new ArrayList<>(pending));
        }
    }
}
