/*
 * Holds the auto-reply settings as two independent flag-and-text pairs, one for leave replies and
 * one for offline replies. Each value is read and written only through its own getter and setter.
 * The flags start false and the texts start null until set, and no method checks one field against
 * another.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 自动回复实体类
 */

public class AutoRepliesEntity implements Serializable {


    /**
     * enabledLeaveReply : true
     * enabledOfflineReply : true
     * leaveReplyContent : dddd
     * offlineReplyContent : 1111
     */

    private boolean enabledLeaveReply;
    private boolean enabledOfflineReply;
    /**
     * The text is stored apart from its flag, so callers must check isEnabledLeaveReply
     * themselves. Setting either value leaves the other unchanged.
     */
    private String leaveReplyContent;
    private String offlineReplyContent;

    public String getLeaveReplyContent() {
        return leaveReplyContent;
    }

    public String getOfflineReplyContent() {
        return offlineReplyContent;
    }

    public boolean isEnabledLeaveReply() {
        return enabledLeaveReply;
    }

    public boolean isEnabledOfflineReply() {
        return enabledOfflineReply;
    }

    public void setEnabledLeaveReply(boolean enabledLeaveReply) {
        this.enabledLeaveReply = enabledLeaveReply;
    }

    public void setEnabledOfflineReply(boolean enabledOfflineReply) {
        this.enabledOfflineReply = enabledOfflineReply;
    }

    public void setLeaveReplyContent(String leaveReplyContent) {
        this.leaveReplyContent = leaveReplyContent;
    }

    public void setOfflineReplyContent(String offlineReplyContent) {
        this.offlineReplyContent = offlineReplyContent;
    }
}
