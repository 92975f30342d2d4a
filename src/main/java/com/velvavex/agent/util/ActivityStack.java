/*
 * Holds a static, ordered list of activities that callers push and remove themselves, treats the
 * last entry as the top, and finishes entries in bulk. isActivityOnTop does not use the list: it
 * asks the system for the top activity of the most recent task.
 */
package com.velvavex.agent.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.velvavex.agent.activity.AgentMainActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * The order is push order, and push does no check, so the same activity can appear twice.
     */
    private static List<Activity> activities = new ArrayList<>();


    public static void push(Activity current) {
        activities.add(current);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllExceptMain() {
        // Walking backwards means remove(i) only shifts entries already visited, so none is
        // skipped. For example, [Main, A, B] finishes B and then A, leaving [Main].
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!(activity instanceof AgentMainActivity)) {
                activity.finish();
                activities.remove(i);
            }
        }
    }

    public static int getSize() {
        return activities.size();
    }

    public static Activity getTopActivity() {
        // An empty list gives null.
        if ((activities.size() - 1) >= 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static boolean isActivityOnTop(Context context, String activityClassNameName) {
        if (context == null || TextUtils.isEmpty(activityClassNameName))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most one task, the most recent, is returned; a null or empty list gives false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0 && activityClassNameName.equals(list.get(0).topActivity.getClassName())) {
            return true;
        }

        return false;
    }


    public static void removeActivity(Activity current) {
        // Removes only the first equal entry; an activity not in the list leaves it unchanged.
        activities.remove(current);
    }
}
