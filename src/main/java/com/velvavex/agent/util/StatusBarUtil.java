package com.velvavex.agent.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon shade. {@code darkIcons} true draws dark icons, for a light bar.
 * The default bar is white with dark icons.
 */
public class StatusBarUtil {

    private static final int DEFAULT_COLOR = Color.WHITE;

    public static int getStatusBarColor() {
        return DEFAULT_COLOR;
    }

    public static int getDefaultColor() {
        return DEFAULT_COLOR;
    }

    public static int getDefaultStatusBarColor() {
        return DEFAULT_COLOR;
    }

    public static int defaultStatusBarColor() {
        return DEFAULT_COLOR;
    }

    public static int getDefaultStyle() {
        return DEFAULT_COLOR;
    }

    /** Colours the bar and keeps the icons as the colour needs: dark on a light bar. */
    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, isLight(color));
    }

    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setDarkIcons(window, darkIcons);
    }

    public static void setStatusBarColorWithMode(Activity activity, int color, boolean darkIcons) {
        setStatusBarColor(activity, color, darkIcons);
    }

    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        setStatusBarColor(activity, color, darkIcons);
    }

    public static void setStatusBarStyle(Activity activity, int color, boolean darkIcons) {
        setStatusBarColor(activity, color, darkIcons);
    }

    private static void setDarkIcons(Window window, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.6;
    }
}
