package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Welcome text pushed when a chat opens, with the registration it belongs to.
 */
public class ChatWelcomeSpeechEntity implements Serializable {
    private String content;
    private String regId;
    private int regType;

    public String getContent() {
        return content;
    }

    public String getRegId() {
        return regId;
    }

    public int getRegType() {
        return regType;
    }
}
