package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Request for a two-way call between the caller number and the callee user.
 */
public class Back2BackCallEntity implements Serializable {
    private String caller;
    private String calleeId;

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }
}
