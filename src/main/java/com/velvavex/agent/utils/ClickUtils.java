package com.velvavex.agent.utils;

import android.app.Activity;
import android.view.View;

/**
 * Click helpers.
 */
public class ClickUtils {

    /**
     * Sets one listener on each view of activity with the given ids. An id the layout does not
     * hold is skipped.
     */
    public static void setOnClickListeners(Activity activity, View.OnClickListener listener, int... viewIds) {
        for (int viewId : viewIds) {
            View view = activity.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
