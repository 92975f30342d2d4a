// Stand-in for the NetEase IM SDK (needs its server and native libraries): the client's login status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /** Not logged in (start, after logout or a failed login). */
    UNLOGIN,
    /** A login was started and has not answered yet. */
    LOGINING,
    /** Logged in. */
    LOGINED
}
