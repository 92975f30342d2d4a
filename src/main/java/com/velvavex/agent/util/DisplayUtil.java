package com.velvavex.agent.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Unit conversions and screen sizes. Conversions round to the nearest pixel.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The status bar height from the system dimension, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Sizes the list to fill the screen from the bottom of {@code above} down, so the list shows
     * right under that view. Done after the next layout pass, when the view's position is known.
     */
    public static void setListViewHeightBelowView(final Activity activity, final ListView listView, final View above) {
        above.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                above.getLocationOnScreen(location);
                int height = getScreenHeight(activity) - location[1] - above.getHeight();
                if (height <= 0) {
                    return;
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    listView.setLayoutParams(params);
                }
            }
        });
    }
}
