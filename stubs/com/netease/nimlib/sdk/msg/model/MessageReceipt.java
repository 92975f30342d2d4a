// Stand-in for the NetEase IM SDK (needs its server and native libraries): a read receipt from the other party.
package com.netease.nimlib.sdk.msg.model;

/** The other party of a session has read every message sent up to {@link #getTime()}. */
public class MessageReceipt {

    private final String sessionId;
    private final long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
