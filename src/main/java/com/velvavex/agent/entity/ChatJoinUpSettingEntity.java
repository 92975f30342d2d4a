/*
 * Holds the automatic reply text for friend requests and its on/off status, both stored and
 * returned unchanged by plain accessors.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 自动加好友页面
 */
public class ChatJoinUpSettingEntity implements Serializable {

    /**
     * autoReplyContent : 您的好友请求已收到，我们会尽快安排专员与您联系！
     * autoReplyStatus : 1
     */
    private String autoReplyContent;//自动回复信息内容
    private int autoReplyStatus;// 自动回复设置是否开启 1-开启 0-关闭

    /**
     * Returns the text even when the status is 0, because the two fields are not tied together.
     */
    public String getAutoReplyContent() {
        return autoReplyContent;
    }

    public int getAutoReplyStatus() {
        return autoReplyStatus;
    }

    public void setAutoReplyContent(String autoReplyContent) {
        this.autoReplyContent = autoReplyContent;
    }

    public void setAutoReplyStatus(int autoReplyStatus) {
        this.autoReplyStatus = autoReplyStatus;
    }
}
