package com.velvavex.agent.util;

import android.app.Activity;

/**
 * The app's screens in the order they were opened. BaseFragmentActivity pushes each screen into
 * ActivityStack when it is created and removes it when it is destroyed; this reads that stack.
 */
public class ActivityStackManager {

    /**
     * The screen opened last that is still alive, or null when there is none.
     */
    public static Activity getTopActivity() {
        return ActivityStack.getTopActivity();
    }
}
