package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A quick reply of the Ark customer service. {@code check} is list state: ticked for sending.
 */
public class QuickRepliesEntity implements Serializable {

    private int id;
    private String msgContent;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
