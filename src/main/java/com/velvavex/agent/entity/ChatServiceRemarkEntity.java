package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A service note the customer service wrote about a user.
 */
public class ChatServiceRemarkEntity implements Serializable {
    private String content;
    private String createBy;
    private String updateTime;

    public String getContent() {
        return content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
