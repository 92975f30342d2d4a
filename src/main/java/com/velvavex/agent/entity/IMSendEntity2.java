package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A typed custom IM message: its type and its attachment.
 */
public class IMSendEntity2 implements Serializable {

    private String type;
    private IMSendEntity data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public IMSendEntity getData() {
        return data;
    }

    public void setData(IMSendEntity data) {
        this.data = data;
    }
}
