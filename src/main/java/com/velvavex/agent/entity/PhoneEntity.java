package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Request to call a chat user: the caller number and the user called.
 */
public class PhoneEntity implements Serializable {
    private String caller;
    private String userId;

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
