/*
 * Decides whether the app in front is this app or a system app, whether the user left normally for
 * the launcher or the lock screen, and whether this process is in the foreground. Below API 21 the
 * foreground package comes from the top running task; from API 21 it comes from
 * getForegroundPackage, which scans running processes and reads processState by reflection.
 * isRunningForeground and isRunningBackground only combine the other checks. Nothing is cached, so
 * each call queries the package and activity managers again.
 */
package com.velvavex.agent.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 防劫持工具类
 */
public class AntiHijackingUtil {
    public static final String TAG = "AntiHijackingUtil";

    /**
     * 防劫持有效性校验
     *
     * @param context Context
     * @return true 自己进程或者系统应用在最前台，否则返回为false
     */
    public static boolean isForegroundAllowed(Context context) {
        // 获得已安装应用程序信息
        PackageManager pkgManager = context.getPackageManager();
        // All installed applications are read on every call, and only those flagged FLAG_SYSTEM
        // are kept as allowed packages.
        List<ApplicationInfo> applications = pkgManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(applications, new ApplicationInfo.DisplayNameComparator(pkgManager));
        // 收集系统应用
        List<String> packagePlays = new ArrayList<String>();
        for (int i = 0; i < applications.size(); i++) {
            //是否是系统应用
            if ((ApplicationInfo.FLAG_SYSTEM & applications.get(i).flags) != 0) {
                packagePlays.add(applications.get(i).packageName);
            }
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String foregroundPackage = null;
        int sdkVersionValue = 0;
        try {
            // Build.VERSION.SDK is a string; a value that fails to parse becomes 0, which sends
            // the check down the task-based branch.
            sdkVersionValue = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
            sdkVersionValue = 0;
        }
        // From API 21, getRunningTasks no longer reports other apps' tasks, so the process list is
        // used instead.
        if (sdkVersionValue >= 21) {
            foregroundPackage = getForegroundPackage(context);
        } else {
            // 获得运行中的栈
            List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
            ComponentName componentName = runningTask.get(0).topActivity;
            foregroundPackage = componentName.getPackageName();
        }
        // A null foreground package, meaning no process matched, gives false.
        if (foregroundPackage != null) {
            //自己程序要处于前台
            if (foregroundPackage.equals(context.getPackageName())) {
                return true;
            } else {
                //系统应用的程序 也认可
                for (String pack : packagePlays) {
                    if (pack.equals(foregroundPackage)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 自己或系统应用在最前台 (同 isForegroundAllowed)
     */
    public static boolean isRunningForeground(Context context) {
        return isForegroundAllowed(context);
    }

    /**
     * 正常退到后台: 桌面在最前台, 或屏幕已锁定
     */
    public static boolean isRunningBackground(Context context) {
        // Either condition is enough: a home-screen package in front, or the keyguard restricting
        // input.
        return isHomeOnTop(context) || isKeyguardLocked(context);
    }

    /**
     * 自己的进程是否为前台进程
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // processName is compared with the package name, so only the process named after the
            // package can match.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得最前台应用程序的packageName
     *
     * @param context
     * @return packagename
     */
    private static String getForegroundPackage(Context context) {
        String forgroundPackageName = null;
        Field processStateField = null;
        try {
            // If this lookup fails, the field stays null, the later getInt throws, and the inner
            // catch leaves state null, so no process matches.
            processStateField = ActivityManager.RunningAppProcessInfo.class
                    .getDeclaredField("processState");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am
                .getRunningAppProcesses();
        int i;
        ActivityManager.RunningAppProcessInfo app = null;
        for (i = 0; i < processList.size(); i++) {
            app = processList.get(i);
            // 100 is the value of IMPORTANCE_FOREGROUND; among such processes, the first whose
            // processState is 2 is taken.
            if (app.importance == 100) {
                Integer state = null;
                try {
                    state = (Integer) processStateField.getInt(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (state != null && state == 2) {
                    break;
                }
            }
        }
        // 没有找到符合条件的进程
        if (i >= processList.size()) {
            app = null;
        }
        if (app != null) {
            forgroundPackageName = app.processName;
        }
        return forgroundPackageName;
    }

    /**
     * 获得属于桌面的应用的应用包名称
     *
     * @return 返回包含所有包名的字符串列表
     */
    private static List<String> getHomePackages(Context context) {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY restricts the results to activities that also accept
        // CATEGORY_DEFAULT.
        int PackageManagerFlag = PackageManager.MATCH_DEFAULT_ONLY;
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
                intent, PackageManagerFlag);
        // One name is added per resolved home activity, so a package can appear more than once;
        // contains() is unaffected.
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * 判断当前界面是否是桌面
     */
    public static boolean isHomeOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String topPackage;
        if (Build.VERSION.SDK_INT >= 21) {
            topPackage = getForegroundPackage(context);
        } else {
            // 获得运行中的栈
            List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
            // Missing task info gives false instead of an exception.
            if (runningTask == null || runningTask.isEmpty()) {
                return false;
            }
            ComponentName componentName = runningTask.get(0).topActivity;
            topPackage = componentName.getPackageName();
        }
        // A null top package, as when no process matched, gives false.
        List<String> packageStr = getHomePackages(context);
        // 判断对顶层类包含
        return topPackage != null && packageStr.contains(topPackage);
    }

    /**
     * 判断屏幕是否处于锁定状态
     *
     * @param context
     * @return true 锁定
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is up.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
