// Stand-in for the old LeanCloud Android SDK (no version is served by any registry): the SDK's start-up and app context.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    /** The application context, set by {@link #initialize}. */
    public static Context applicationContext;

    /** Starts the SDK for this app (from Application.onCreate); the id and key would sign its uploads. */
    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
