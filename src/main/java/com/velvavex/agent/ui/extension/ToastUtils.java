package com.velvavex.agent.ui.extension;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts through the application context, so a toast made by a closing screen still shows.
 * {@code ToastUtils.makeText(context, text, Toast.LENGTH_SHORT).show()}.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Toast.makeText(appContext, text == null ? "" : text, duration);
    }
}
