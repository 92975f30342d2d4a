// Stand-in for the QQ open SDK (not served by any registry): the SDK's hold on the app's context.
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    private static Context context;

    /** Set by {@code Tencent.createInstance}. */
    public static void setContext(Context context) {
        Global.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static Context getContext() {
        return context;
    }

    /** The app's package name, or null before the SDK got a context. */
    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
