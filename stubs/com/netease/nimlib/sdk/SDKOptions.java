// Stand-in for the NetEase IM SDK (needs its server and native libraries): start-up options of the client.
package com.netease.nimlib.sdk;

/** Of the real client's options only the status-bar notice applies to the in-memory one (app key, storage, push don't). */
public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
