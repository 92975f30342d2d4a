// Stand-in for the NetEase IM SDK (needs its server and native libraries): drops incoming messages the app doesn't want.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    /** True: the incoming message is dropped (not stored, counted or passed to observers). */
    boolean shouldIgnore(IMMessage message);
}
