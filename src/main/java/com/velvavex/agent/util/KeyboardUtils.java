package com.velvavex.agent.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Keeps a chat screen's content from jumping when the soft keyboard and an emoji or "more" panel
 * swap: the content (a child of a vertical LinearLayout, sized by weight) is fixed at its current
 * height while they swap, and goes back to its weight a moment later.
 */
public class KeyboardUtils {

    /** Long enough for the keyboard or panel to finish showing or hiding. */
    private static final long RESTORE_DELAY = 200;

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Fixes the view at its current height (weight 0). */
    public static void fixViewHeight(View view) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = view.getHeight();
            params.weight = 0.0f;
            view.setLayoutParams(params);
        }
    }

    public static void lockContentHeight(View view) {
        fixViewHeight(view);
    }

    /** After a short delay gives the view back its weight of 1, so it fills the space left. */
    public static void restoreWeightDelayed(Handler handler, final View view) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.height = 0;
                    params.weight = 1.0f;
                    view.setLayoutParams(params);
                }
            }
        }, RESTORE_DELAY);
    }

    public static void unlockContentHeightDelayed(Handler handler, View view) {
        restoreWeightDelayed(handler, view);
    }
}
