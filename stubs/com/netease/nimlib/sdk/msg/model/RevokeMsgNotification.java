// Stand-in for the NetEase IM SDK (needs its server and native libraries): tells that a message was withdrawn.
package com.netease.nimlib.sdk.msg.model;

public class RevokeMsgNotification {

    private final IMMessage message;
    private final String revokeAccount;

    public RevokeMsgNotification(IMMessage message, String revokeAccount) {
        this.message = message;
        this.revokeAccount = revokeAccount;
    }

    /** The withdrawn message (already removed from the local history). */
    public IMMessage getMessage() {
        return message;
    }

    /** The account that withdrew it. */
    public String getRevokeAccount() {
        return revokeAccount;
    }
}
