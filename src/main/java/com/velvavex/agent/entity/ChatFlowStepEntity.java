package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A service-flow step pushed into the chat. type picks the action on tap (1 open url, 3 registration record, 4 appointment times); systemType picks the push layout.
 */
public class ChatFlowStepEntity implements Serializable {
    private String content;
    private int type;
    private int systemType;
    private String url;
    private String regId;
    private String regType;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getSystemType() {
        return systemType;
    }

    public String getUrl() {
        return url;
    }

    public String getRegId() {
        return regId;
    }

    public String getRegType() {
        return regType;
    }
}
