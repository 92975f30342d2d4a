package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Body of the request that clears the unread count of a chat user.
 */
public class ClearUnreadReqEntity implements Serializable {
    private String userId;
    private int isClearInsRemindUnRead;
    private int isApp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsClearInsRemindUnRead() {
        return isClearInsRemindUnRead;
    }

    public void setIsClearInsRemindUnRead(int isClearInsRemindUnRead) {
        this.isClearInsRemindUnRead = isClearInsRemindUnRead;
    }

    public int getIsApp() {
        return isApp;
    }

    public void setIsApp(int isApp) {
        this.isApp = isApp;
    }
}
