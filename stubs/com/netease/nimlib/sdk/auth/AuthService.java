// Stand-in for the NetEase IM SDK (needs its server and native libraries): login and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Logs in; the status is LOGINING until the callback, then LOGINED (or UNLOGIN on failure). */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
