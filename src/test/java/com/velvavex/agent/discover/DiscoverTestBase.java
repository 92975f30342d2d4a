package com.velvavex.agent.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavex.agent.ServerTestBase;

/** Starts the discovery, search, favourites and information screens as their callers do. */
abstract class DiscoverTestBase extends ServerTestBase {

    /** Whether a visible TextView under view shows text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
