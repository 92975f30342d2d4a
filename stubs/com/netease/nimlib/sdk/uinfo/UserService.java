// Stand-in for the NetEase IM SDK (needs its server and native libraries): user profiles the client holds.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {
    /** The profile of an account this client has seen (its own, or a sender), else null. */
    NimUserInfo getUserInfo(String account);
}
