/*
 * Carries a session id and a receiver account id as two Strings, both passed through unchanged by
 * plain accessors and null until set.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 拉取历史两两聊天记录传递的实体类
 */
public class ChatArgeementParamArkEntity implements Serializable {

    private String sessionId;
    private String toAccId;//接收者的accid

    public String getSessionId() {
        return sessionId;
    }

    public String getToAccId() {
        return toAccId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToAccId(String toAccId) {
        this.toAccId = toAccId;
    }
}
