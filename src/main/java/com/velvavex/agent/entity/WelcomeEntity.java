package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The welcome message of a chat session: the session id and the attach JSON of the message.
 */
public class WelcomeEntity implements Serializable {

    private Integer sessionId;
    private String attach;

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
