// Stand-in for the NetEase IM SDK (needs its server and native libraries): one session in the recent-contact list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A snapshot of a session: its latest message and the count of received messages not yet
 * cleared with {@code MsgService.clearUnreadCount}.
 */
public class RecentContact {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String content;
    private final MsgTypeEnum msgType;
    private final String recentMessageId;
    private final long time;
    private final int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType, IMMessage last, int unreadCount) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.fromAccount = last.getFromAccount();
        this.content = last.getContent();
        this.msgType = last.getMsgType();
        this.recentMessageId = last.getUuid();
        this.time = last.getTime();
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /** Sender of the latest message. */
    public String getFromAccount() {
        return fromAccount;
    }

    /** Content of the latest message. */
    public String getContent() {
        return content;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
