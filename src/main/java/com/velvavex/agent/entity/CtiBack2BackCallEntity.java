/*
 * Holds the caller side (caller and callerName) and the callee side (callee and calleeId) of a
 * back-to-back call as four strings. The setters store values without validation or formatting,
 * and each field starts null.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class CtiBack2BackCallEntity implements Serializable {

    private String callee;
    private String calleeId;
    private String caller;
    private String callerName;

    public String getCallee() {
        return callee;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getCaller() {
        return caller;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }
}
