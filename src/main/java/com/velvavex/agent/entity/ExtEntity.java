package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Remote extension of an IM message, as JSON: the session it belongs to.
 */
public class ExtEntity implements Serializable {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
