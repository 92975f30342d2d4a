/*
 * Keeps weak references to activities created after register runs, drops each one when it is
 * destroyed, and lets callers run handleActivity over those still alive and not finishing.
 * register must be called first, because it installs the lifecycle callbacks that fill the shared
 * static list and it sets thresholdPx.
 */
package com.velvavex.agent.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
  /**
   * Weak references let a destroyed activity be collected, so an entry can read null;
   * processLiveActivities skips such entries.
   */
  private static List<WeakReference<Activity>> activityRefs = new ArrayList<>();

  /**
   * Set in register as 50 times the screen density; for example, density 3.0 gives 150 px and
   * density 1.5 gives 75 px.
   */
  private static int thresholdPx;

  public static void register(Application application) {
    application.registerActivityLifecycleCallbacks(new BaseActivityCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        ActivityTracker.activityRefs.add(new WeakReference(activity));
        // A newly created activity is handled at once only while Cockroach reports safe mode.
        if (com.wanjian.cockroach.Cockroach.isSafeMode()) {
          ActivityTracker.handleActivity(activity);
        }

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        Iterator iterator = ActivityTracker.activityRefs.iterator();

        while (iterator.hasNext()) {
          WeakReference reference = (WeakReference) iterator.next();
          if ((Activity) reference.get() == activity) {
            // The removal goes through the list, not the iterator, so the loop must break straight
            // away; advancing the iterator after the list has changed would throw.
            ActivityTracker.activityRefs.remove(reference);
            break;
          }
        }

      }
    });
    // 阈值为 50dp 换算成的像素
    ActivityTracker.thresholdPx = (int) (application.getResources()
        .getDisplayMetrics().density * 50.0F);
  }

  public static void processLiveActivities() {
    Iterator iterator = activityRefs.iterator();

    // The inner loop skips cleared references, the outer loop skips finishing activities, and the
    // method returns once the iterator is exhausted.
    while (true) {
      Activity activity;
      do {
        do {
          if (!iterator.hasNext()) {
            return;
          }

          WeakReference reference = (WeakReference) iterator.next();
          activity = (Activity) reference.get();
        } while (activity == null);
      } while (activity.isFinishing());

      handleActivity(activity);
    }
  }

  public static void handleActivity(Activity activity) {
    // 暂无处理
  }
}
