// Stand-in for the NetEase IM SDK (needs its server and native libraries): options of the status-bar notice of incoming messages.
package com.netease.nimlib.sdk;

import android.app.Activity;

/** The screen a tap on the notice opens (the launcher when none is set). */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
